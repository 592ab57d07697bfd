// Stand-in for AppCompatDelegateImpl's panel state (private in appcompat): the window, its panels and their closing.
package d

import android.view.Menu
import android.view.Window
import androidx.appcompat.view.menu.MenuBuilder

/** One panel of the window: its feature id, its menu and whether it is open. */
class v(val a: Int, val h: MenuBuilder?) {
    var isOpen = false
}

class w_2(val g0: Window) {
    var A0 = false
    var L0 = false
    var G0: Array<v?>? = null

    /** Tells the window callback that the panel's menu closed. */
    fun q(featureId: Int, panel: v, menu: Menu?) {
        if (!L0) g0.callback?.onPanelClosed(featureId, menu ?: panel.h)
    }

    /** Closes the panel, telling the window callback when [doCallback]. */
    fun s(panel: v, doCallback: Boolean) {
        if (doCallback && panel.isOpen) q(panel.a, panel, null)
        panel.isOpen = false
    }
}
