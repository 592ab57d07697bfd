package messaging

import java.util.concurrent.atomic.AtomicInteger

/**
 * The ids of the notifications that carry none of their own.
 */
object DefaultStyles {
    @JvmField
    val notificationIds = AtomicInteger(0)
}
