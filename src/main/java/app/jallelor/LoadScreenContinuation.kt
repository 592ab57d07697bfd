/*
 * Loads one page of a screen from the API and hands the result to the presenter. The request body
 * combines the presenter's client id, custom params and auto-paginate flag with the given page and
 * screen, and the base response, or null when the call returns null, goes to applyScreenResponse.
 */
package app.jallelor

import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import com.garnelor.chargeev.jallelor.model.MyJalleLorLoadScreenBody
import com.garnelor.chargeev.jallelor.model.MyJalleLorResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadScreenContinuation(private val presenter: MyJalleLorPresenter, private val pageSize: Int?, private val pageNum: Int?, private val screen: String?) {
    suspend fun run() {
        try {
            val apiService = presenter.repository.apiService
            val userId = presenter.userId
            val clientId = presenter.clientId
            val body = MyJalleLorLoadScreenBody(clientId, pageNum, pageSize, presenter.customParams, presenter.autoPaginate, screen)
            val response: MyJalleLorResponse? = apiService.jalleLorApi.loadScreen(userId, body)
            presenter.applyScreenResponse(pageNum, response?.baseResponse)
        } catch (e: Exception) {
            // Any failure, including one thrown in applyScreenResponse, clears isLoadingMore on
            // the main thread and is logged only while the view is still added and attached with
            // an activity and view.
            withContext(Dispatchers.Main) {
                presenter
                    .isLoadingMore = false
                val view = presenter.view
                if (view != null && !view.isRemoving() && view.getActivity() != null && !view.isDetached() && view.isAdded() && view.view != null) {
                    presenter.logRequestFailure("ui/screen/load", e, true)
                }
            }
        }
    }

}
