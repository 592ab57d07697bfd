package app.dialog

import com.garnelor.jallelor.model.ButtonField
import com.garnelor.jallelor.model.LinearLayoutField

/** What a ShowDialogAction asks the screen to show. */
internal class DialogResult(
    @JvmField val id: String,
    val title: String?,
    val description: String?,
    val layout: LinearLayoutField?,
    val buttons: List<ButtonField>,
    val cancelable: Boolean,
) {
    /** Handed back when the dialog is dismissed: the id of the action that showed it. */
    @JvmField
    val value: Any? = id
}
