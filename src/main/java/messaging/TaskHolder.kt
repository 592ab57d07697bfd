package messaging

import com.garnelor.chargeev.service.MyFirebaseMessagingService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Sends a new FCM token to the backend through the device registration use case.
 */
class TaskHolder(
    private val service: MyFirebaseMessagingService,
    private val token: String,
    private val completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        service.pushConfig.updateToken(token)
    }
}
