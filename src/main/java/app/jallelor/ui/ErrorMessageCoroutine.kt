/*
 * Completes the presenter's action with the message, or an empty string for null.
 */
package app.jallelor.ui

class ErrorMessageCoroutine(
    private val presenter: BaseJalleLorPresenter,
    private val message: String?,
) {
    suspend fun run() {
        presenter.completeAction(message ?: "")
    }
}
