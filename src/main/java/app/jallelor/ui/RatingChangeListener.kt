/*
 * Rebuilds a rating form each time the rating bar changes. It shows or hides the option views,
 * sets a word label and a description, and replaces the feedback chips with a low set or a high
 * set. Each chip gets a RowClickListener holding the shared selectedChips list. That list is
 * cleared on every rating change, so picks made under an earlier rating are dropped.
 */
package app.jallelor.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import app.screen.rows.RowClickListener
import com.google.android.flexbox.FlexboxLayout
import com.garnelor.chargeev.R
import com.garnelor.jallelor.JalleLorActivity
import com.garnelor.jallelor.model.Text
import label.loadTypeface

class RatingChangeListener(
    private val optionViews: List<View>,
    private val titleLabel: TextView?,
    private val descriptionLabel: TextView?,
    private val activity: JalleLorActivity,
    private val chipContainer: FlexboxLayout?,
    private val selectedChips: ArrayList<String>
) : RatingBar.OnRatingBarChangeListener {

    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        // A rating of 0 hides every option view, and any positive rating shows them all.
        val visibility = if (rating > 0f) View.VISIBLE else View.GONE
        for (view in optionViews) {
            view.visibility = visibility
        }

        // Only exact half-step values match, and each pair of half steps shares a word, e.g. 3.5
        // and 4.0 both give "Good"; 0 or any off-step value gives an empty label.
        val titleText = when {
            rating == 0.5f || rating == 1.0f -> "Poor"
            rating == 1.5f || rating == 2.0f -> "Bad"
            rating == 2.5f || rating == 3.0f -> "Okay"
            rating == 3.5f || rating == 4.0f -> "Good"
            rating == 4.5f || rating == 5.0f -> "Excellent"
            else -> ""
        }
        titleLabel!!.text = titleText

        // The split is at 2.0 inclusive, so 2.0 gets the low description while 2.5 gets the high
        // one; a rating of 0 also takes the low branch.
        val descriptionText = if (rating <= 2.0f) {
            activity.getString(R.string.rating_low_description)
        } else {
            activity.getString(R.string.rating_high_description)
        }
        descriptionLabel!!.text = descriptionText

        // The same 2.0 threshold picks the chip set, so the description and the chips always agree
        // on low or high.
        val chipLabels = if (rating <= 2.0f) {
            listOf(
                "Driver was rude",
                "Charged higher than expected",
                "Unsafe driving",
                "Longer than expected",
                "Route was too long",
                "Vehicle was untidy"
            )
        } else {
            listOf(
                "Friendly service",
                "Reasonable price",
                "Safe driving",
                "Short commute time",
                "Smart route",
                "Tidy vehicle"
            )
        }

        chipContainer!!.removeAllViews()
        selectedChips.clear()
        for (label in chipLabels) {
            val chipButton = Button(activity)
            chipButton.text = label
            chipButton.textSize = 12.0f
            val typeface = Text.SDUTextTypeFace.MEDIUM.value
            val fontFamily = Text.SDUTextFontFamily.ROBOTO.value
            chipButton.typeface = loadTypeface(typeface, fontFamily, activity.assets)
            val params = ViewGroup.MarginLayoutParams(-2, -2)
            // A 5 dp margin is converted to pixels for the screen density, e.g. 15 px at density
            // 3.0.
            val margin = Math.round(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    5.0f,
                    activity.resources.displayMetrics
                )
            )
            params.setMargins(margin, margin, margin, margin)
            chipButton.layoutParams = params
            // Elevation, the state list animator and the minimum sizes are cleared, so the chip
            // sizes to its text instead of the default button minimums.
            chipButton.elevation = 0.0f
            chipButton.stateListAnimator = null
            chipButton.minHeight = 0
            chipButton.minimumHeight = 0
            chipButton.minWidth = 0
            chipButton.minimumWidth = 0
            chipButton.isAllCaps = false
            chipButton.contentDescription = null
            chipButton.isSelected = false
            chipButton.setBackgroundResource(R.drawable.chip_background_selector)
            // The text is white in the first listed state, and the second color is the fallback
            // for every other state.
            chipButton.setTextColor(
                ColorStateList(
                    arrayOf(intArrayOf(16842913), intArrayOf()),
                    intArrayOf(Color.parseColor("#ffffff"), Color.parseColor("#de000000"))
                )
            )
            // Each chip's listener gets the chip itself, its label and the shared selectedChips
            // list.
            chipButton.setOnClickListener(RowClickListener(chipButton, selectedChips, label, 6))
            chipContainer.addView(chipButton)
        }
    }
}
