package app.screen.rows

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref
import r2.c_2

/**
 * Touch listener shared by several views; [kind] selects the behaviour and
 * decides how [host] and [target] are interpreted.
 */
class RowTouchListener(
    private val kind: Int,
    private val host: Any?,
    private val target: Any?
) : View.OnTouchListener {

    constructor(holder: RowViewHolder, adapter: c_2) : this(1, adapter, holder)

    private val rowGestureDetector by lazy {
        GestureDetector((host as LinearLayout).context, RowGestureListener(target as RowViewHolder, 0))
    }

    override fun onTouch(
        view: View,
        event: MotionEvent
    ): Boolean {
        // Any kind other than 0, 1 or 2 takes the last branch. Host and target must match their
        // branch's casts, or a ClassCastException is thrown.
        return when (kind) {
            0 -> {
                // Feeds the row's touches to a detector that starts a drag on long press
                rowGestureDetector.onTouchEvent(event)
                false
            }
            1 -> {
                // Starts a drag as soon as a draggable item is pressed
                val holder = target as RowViewHolder
                val adapter = host as c_2
                val canDrag = holder.canDrag
                // A drag starts only on ACTION_DOWN, and only when canDrag is set and returns
                // true. Returning true consumes that press.
                if (canDrag != null && canDrag() && event.actionMasked == MotionEvent.ACTION_DOWN) {
                    (adapter as RowAdapter).itemTouchHelper?.startDrag(holder)
                    return true
                }
                false
            }
            2 -> {
                val viewToDrag = host as View
                val longPressGestureDetector = target as GestureDetector
                // The view handles the event first, and the detector's result decides whether it
                // is consumed.
                viewToDrag.onTouchEvent(event)
                longPressGestureDetector.onTouchEvent(event)
            }
            else -> {
                // Keeps the parent from stealing the gesture until the finger is lifted
                (host as Ref.ObjectRef<*>).element.toString()
                (target as EditText).parent.requestDisallowInterceptTouchEvent(true)
                // Masking drops the pointer-index bits, so only the action itself is compared.
                if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
                false
            }
        }
    }

}
