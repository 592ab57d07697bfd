/*
 * Lets page JavaScript call onBackClicked, which passes the fragment's form and back-stack flag to
 * the host activity's screen reload.
 */
package app.chart

import android.webkit.JavascriptInterface
import com.garnelor.jallelor.JalleLorActivity

class WebBridge() {
    lateinit var fragment:WebViewFragment

    @JavascriptInterface
    fun onBackClicked() {
        (fragment.listener as JalleLorActivity).reloadScreen(fragment.formForSubmit, fragment.clearBackStack)
    }
}
