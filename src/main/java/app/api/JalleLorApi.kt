/*
 * Declares suspend Retrofit endpoints that post to paths under the client's base URL. Each call
 * sends its own userId header along with the fixed headers the client adds, and JalleLorApiFactory
 * builds the implementation.
 */
package app.api

import com.garnelor.chargeev.jallelor.model.MyJalleLorLoadScreenBody
import com.garnelor.chargeev.jallelor.model.MyJalleLorResponse
import com.garnelor.chargeev.jallelor.model.MyJalleLorSubmitDataBody
import com.garnelor.chargeev.jallelor.model.MyJalleLorSubmitErrorRequestBody
import com.garnelor.chargeev.jallelor.model.MyJalleLorSubmitErrorResponse
import com.garnelor.jallelor.model.Action
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface JalleLorApi : jallelor.network.JalleLorApi {
    /**
     * Uploads an error report body and suspends until the server's reply is decoded into an error
     * response.
     */
    @POST("ui/error/upload")
    suspend fun uploadError(
        @Header("userId") userId: String,
        @Body data: MyJalleLorSubmitErrorRequestBody,
    ): MyJalleLorSubmitErrorResponse

    /**
     * Requests a screen description, which is decoded with the client's Jackson mapper into
     * MyJalleLorResponse.
     */
    @POST("ui/screen/load")
    suspend fun loadScreen(
        @Header("userId") userId: String,
        @Body data: MyJalleLorLoadScreenBody,
    ): MyJalleLorResponse

    /**
     * An overload of the parent interface's 4-argument submitForm. Retrofit leaves a null actionId out of the query
     * string rather than sending it empty.
     */
    @POST("ui/form/submit")
    suspend fun submitForm(
        @Header("userId") userId: String,
        @Query("form") form: String,
        @Query("inputId") inputId: String,
        @Query("inputValue") inputValue: String,
        @Query("actionId") actionId: String?,
        @Query("currentScreenName") currentScreenName: String,
        @Body body: MyJalleLorSubmitDataBody
    ): Action
}
