package app.common

import android.view.View

/**
 * A callback bound to a view, in the code's target-and-kind form: kind says which job it was made
 * for (View.wrapWithView makes kind 2).
 */
class ViewCallback(@JvmField val view: View, @JvmField val kind: Int)
