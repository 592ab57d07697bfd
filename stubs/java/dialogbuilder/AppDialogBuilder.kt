// Stand-in for AppCompat's AlertDialog.Builder with its AlertController.AlertParams (package-private in appcompat): the params are filled in, then prepare() hands them to the public builder.
package dialogbuilder

import android.content.Context
import androidx.appcompat.app.AlertDialog
import alertdialog.DialogParams

class AppDialogBuilder(context: Context) {
    private val builder = AlertDialog.Builder(context)
    val params = DialogParams()

    fun prepare() {
        builder.setTitle(params.title).setView(params.view).setCancelable(params.cancelable)
    }

    fun create(): AlertDialog = builder.create()
}
