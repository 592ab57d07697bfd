// Stand-in for AppCompat's AlertController.AlertParams (package-private in appcompat): what an alert dialog is built from.
package alertdialog

import android.view.View

class DialogParams {
    var title: CharSequence? = null
    var view: View? = null
    var cancelable = true
}
