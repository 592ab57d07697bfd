/*
 * Builds a screen fragment whose arguments carry the screen name, paging when given, and a copy of
 * the params.
 */
package app.tasks

import android.os.Bundle
import app.jallelor.JalleLorFragment

/** Builds the fragment that shows one backend screen. */
object FragmentFactory {
    @JvmStatic
    fun create(screen: String, pageSize: Int?, pageNum: Int?, params: Map<String, Any?>): JalleLorFragment {
        val fragment = JalleLorFragment()
        val args = Bundle()
        args.putString("screen", screen)
        // A null page size or page number stays out of the bundle.
        pageSize?.let { args.putInt("pageSize", it) }
        pageNum?.let { args.putInt("pageNum", it) }
        args.putSerializable("customParams", HashMap(params))
        fragment.arguments = args
        return fragment
    }
}
