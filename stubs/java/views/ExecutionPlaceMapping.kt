// Stand-in for ViewCompat's private map of views to their property animators.
package views

import android.view.View
import androidx.core.view.ViewPropertyAnimatorCompat
import java.util.WeakHashMap

object ExecutionPlaceMapping {
    val viewMap = WeakHashMap<View, ViewPropertyAnimatorCompat>()
}
