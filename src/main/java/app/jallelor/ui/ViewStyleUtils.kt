/*
 * Stateless styling helpers for views. There is a typeface loader, a mapping from keypad index to
 * icon drawable, and a button styler that sets enabled state and colors. Each helper takes the
 * activity it needs for assets, colors and display metrics.
 */
package app.jallelor.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garnelor.jallelor.JalleLorActivity
import com.garnelor.jallelor.R
import com.garnelor.jallelor.model.Text
import label.loadTypeface

object ViewStyleUtils {

    fun applyTypeface(
        view: TextView,
        face: Text.SDUTextTypeFace,
        family: Text.SDUTextFontFamily,
        activity: JalleLorActivity
    ) {
        view.typeface = loadTypeface(face.value, family.value, activity.assets)
    }

    /**
     * Maps 1 through 9 to the matching digit icons and 10 to the zero icon. Every other index,
     * including 0 and negatives, falls through to the hash icon. For example, iconResId(10, true)
     * gives ic_0_selected and iconResId(11, false) gives ic_hash.
     */
    fun iconResId(index: Int, selected: Boolean): Int {
        return if (selected) {
            when (index) {
                1 -> R.drawable.ic_1_selected
                2 -> R.drawable.ic_2_selected
                3 -> R.drawable.ic_3_selected
                4 -> R.drawable.ic_4_selected
                5 -> R.drawable.ic_5_selected
                6 -> R.drawable.ic_6_selected
                7 -> R.drawable.ic_7_selected
                8 -> R.drawable.ic_8_selected
                9 -> R.drawable.ic_9_selected
                10 -> R.drawable.ic_0_selected
                else -> R.drawable.ic_hash_selected
            }
        } else {
            when (index) {
                1 -> R.drawable.ic_1
                2 -> R.drawable.ic_2
                3 -> R.drawable.ic_3
                4 -> R.drawable.ic_4
                5 -> R.drawable.ic_5
                6 -> R.drawable.ic_6
                7 -> R.drawable.ic_7
                8 -> R.drawable.ic_8
                9 -> R.drawable.ic_9
                10 -> R.drawable.ic_0
                else -> R.drawable.ic_hash
            }
        }
    }

    fun styleButton(button: Button, enabled: Boolean, activity: JalleLorActivity) {
        // The background is reset on every call before the cast, so the cast depends on
        // button_normal being a GradientDrawable.
        button.setBackgroundResource(R.drawable.button_normal)
        val background = button.background as GradientDrawable

        if (enabled) {
            button.isEnabled = true
            background.setColor(ContextCompat.getColor(activity, R.color.JalleLorColorOnTertiary))
            // The stroke is one density-independent pixel converted to pixels and rounded. For
            // example, 1dp at density 3.0 gives a 3px stroke, drawn in the same color as the fill.
            background.setStroke(
                Math.round(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        1f,
                        activity.resources.displayMetrics
                    )
                ),
                ContextCompat.getColor(activity, R.color.JalleLorColorOnTertiary)
            )
            button.setTextColor(ContextCompat.getColor(activity, R.color.JalleLorColorTertiary))
            // Returning here stops the disabled styling below from overwriting the enabled one.
            return
        }

        button.isEnabled = false
        background.setColor(ContextCompat.getColor(activity, R.color.JalleLorColorSurface))
        // A disabled button gets a surface fill, a fixed light gray outline of the same width, and
        // outline-colored text.
        background.setStroke(
            Math.round(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1f,
                    activity.resources.displayMetrics
                )
            ),
            Color.parseColor("#c5c5c5")
        )
        button.setTextColor(ContextCompat.getColor(activity, R.color.JalleLorColorOutline))
    }
}
