/*
 * Declares the form endpoints as Retrofit suspend calls, each sending the user id in a userId
 * header. Submitting a form returns an Action. File uploads go as multipart parts tagged with the
 * form name. Footer loading and input validation return their own response types.
 */
package jallelor.network

import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.JalleLorLoadFooterBody
import com.garnelor.jallelor.model.JalleLorSubmitDataBody
import com.garnelor.jallelor.model.JalleLorValidateInputBody
import com.garnelor.jallelor.model.JalleLorValidateInputResponse
import com.garnelor.jallelor.model.RowContent
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface JalleLorApi {
    /**
     * As suspend functions, these return the parsed body and throw HttpException on a non-2xx
     * response.
     */
    @POST("ui/form/submit")
    suspend fun submitForm(
        @Header(value = "userId")
        userId: String,
        @Query(value = "form")
        formName: String,
        @Query(value = "currentScreenName")
        screenName: String,
        @Body
        body: JalleLorSubmitDataBody,
    ): Action

    @Multipart
    @POST("ui/files/upload")
    suspend fun uploadFiles(
        @Header(value = "userId")
        userId: String,
        @Query(value = "form")
        formName: String,
        @Part
        filePart: List<MultipartBody.Part>,
    ): Action

    @POST("ui/footer/load")
    suspend fun loadFooter(
        @Header(value = "userId")
        userId: String,
        @Body
        data: JalleLorLoadFooterBody,
    ): RowContent

    @POST("ui/input/validation")
    suspend fun validateInput(
        @Header(value = "userId")
        userId: String,
        @Body
        body: JalleLorValidateInputBody,
    ): JalleLorValidateInputResponse

    /**
     * Same parameters and result as uploadFiles, but posts to the singular ui/file/upload path.
     */
    @Multipart
    @POST("ui/file/upload")
    suspend fun uploadFile(
        @Header(value = "userId")
        userId: String,
        @Query(value = "form")
        formName: String,
        @Part
        filePart: List<MultipartBody.Part>,
    ): Action
}
