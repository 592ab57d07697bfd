package app.screen.rows

import android.view.View
import android.widget.EditText
import w5.c_2
import w5.i_2

/**
 * kind selects how target is cast: 0 for PinInputRowModel, 1 for c_2, any other value for
 * i_2. A target of the wrong type throws ClassCastException.
 */
class FocusChangeHandler(@JvmField val target: Any, @JvmField val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                if (hasFocus) {
                    val holder = target as PinInputRowModel
                    when (v) {
                        is EditText -> v.selectAll()
                    }
                }
            }
            1 -> {
                val holder = target as c_2
                holder.t(holder.u())
            }
            else -> {
                val holder = target as i_2
                holder.l = hasFocus
                holder.q()
                if (!hasFocus) {
                    holder.t(false)
                    holder.m = false
                }
            }
        }
    }
}
