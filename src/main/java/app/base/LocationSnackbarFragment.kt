/*
 * Base fragment that requires its host to implement FragmentListener. It can show a short
 * snackbar, in white text, saying the location feature is disabled.
 */
package app.base

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

abstract class LocationSnackbarFragment : Fragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            val listener = context as FragmentListener
        } catch (ignored: ClassCastException) {
            val name = javaClass.name
            throw ClassCastException(context.toString() + " must implement " + name + ".Listener")
        }
    }

    /**
     * view!! requires the fragment's view to exist, so call this only between onCreateView and
     * onDestroyView. The span colors the whole message white.
     */
    fun showLocationDisabledSnackbar() {
        val view = view
        val builder = SpannableStringBuilder()
        builder.append("Location feature is disabled.")
        builder.setSpan(
            ForegroundColorSpan(Color.WHITE),
            0,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        Snackbar.make(view!!, builder, Snackbar.LENGTH_SHORT).show()
    }

}
