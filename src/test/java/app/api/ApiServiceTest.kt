package app.api

import backend.BackendStandIn
import com.garnelor.chargeev.MainApplication
import com.garnelor.chargeev.jallelor.model.MyJalleLorLoadScreenBody
import com.garnelor.chargeev.jallelor.model.MyJalleLorSubmitDataBody
import com.garnelor.chargeev.test.Device
import com.garnelor.chargeev.test.Screens
import com.garnelor.jallelor.model.RowContent
import com.garnelor.jallelor.model.TextRow
import com.garnelor.jallelor.model.ToastAction
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ApiServiceTest {

    @Before
    fun device() = Device.setUp()

    private val backend = BackendStandIn().start()

    private fun api(key: String = MainApplication.getXApiKeyRelease()): ApiService {
        Screens.useBackend(backend)
        return ApiService.getInstance(RuntimeEnvironment.getApplication(), key)
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun loadsAScreenPagedWithItsParamsAndSendsTheAppHeaders() = runBlocking {
        val body = MyJalleLorLoadScreenBody("loginPage", 1, 1, hashMapOf<String, Any?>("name" to ", Ada"), false, null)
        val response = api().api.loadScreen("user-1", body)

        val rows = (response.content as RowContent).rows
        assertEquals(1, rows.size)
        assertEquals("Welcome to VoltNest, Ada", (rows[0] as TextRow).description.text.description)
        val request = backend.requests.last()
        assertEquals("user-1", request.headers["userid"])
        assertEquals("chargev", request.headers["flavor"])
        assertEquals(MainApplication.sessionId, request.headers["sduSessionId".lowercase()])
    }

    @Test
    fun aSubmittedFormAnswersWithTheActionItsTypeNames() = runBlocking {
        val values = MyJalleLorSubmitDataBody().apply { put("phone", "+4912345678") }
        val action = api().submitData("user-1", "login", "loginPage", values)

        assertTrue(action is ToastAction)
        assertEquals("Signed in as +4912345678", (action as ToastAction).text)
    }

    @Test
    fun aWrongKeyIsRefused() = runBlocking {
        val error = runCatching { api("wrong").submitData("user-1", "login", "loginPage", MyJalleLorSubmitDataBody()) }
        assertEquals(401, (error.exceptionOrNull() as HttpException).code())
    }
}
