// Stand-in for the library state holders and Balloon's private arrow members that H.SwitchRunnable's library kinds read.
package H

import android.view.View
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.databinding.LayoutBalloonLibrarySkydovesBinding
import tooltip.ArrowDirection

/** Holder whose state, read at run time, picks which of two queued runnables runs. */
class ClientHolder(@Volatile var active: Boolean)

/** State handed to an entries.EntryProcessor along with each entry. */
class ProgressState

/** Listener kept with a preview surface request. */
interface DefaultStyles

private fun Balloon.member(name: String): Any? =
    Balloon::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

private fun Balloon.call(name: String, vararg args: View): Any? =
    Balloon::class.java.declaredMethods.first { it.name == name && it.parameterTypes.size == args.size }
        .apply { isAccessible = true }.invoke(this, *args)

/** Balloon's builder under the names the arrow code reads; R8 stores the orientation rule as ordinal + 1. */
class BalloonArrowSettings(private val builder: Balloon.Builder) {
    val orientationRule: Int get() = builder.arrowOrientationRules.ordinal + 1
    var arrowOrientation: ArrowDirection
        get() = ArrowDirection.values()[builder.arrowOrientation.ordinal]
        set(value) { builder.arrowOrientation = ArrowOrientation.values()[value.ordinal] }
    val isRtlLayout: Boolean get() = builder.isRtlLayout
    val arrowSize: Int get() = builder.arrowSize
    val arrowVisible: Boolean get() = builder.isVisibleArrow
}

val Balloon.v: BalloonArrowSettings get() = BalloonArrowSettings(member("builder") as Balloon.Builder)
val Balloon.w: LayoutBalloonLibrarySkydovesBinding get() = member("binding") as LayoutBalloonLibrarySkydovesBinding
fun Balloon.i() { call("initializeBalloonContent") }
fun Balloon.d(anchor: View): Float = call("getArrowConstraintPositionX", anchor) as Float
fun Balloon.e(anchor: View): Float = call("getArrowConstraintPositionY", anchor) as Float

/** A listener bound to a preview: kind 4 hears of a request's transformation, kind 5 of its surface no longer used. */
class c_2(val preview: Any, val first: Any?, val second: Any?, val kind: Int)
