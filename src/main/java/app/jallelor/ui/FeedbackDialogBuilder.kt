/*
 * Builds one of two feedback layouts in code and shows it in an AlertDialog, with the note field
 * and submit button last. The picked rating or option goes into the shared JalleLorUtils selection
 * fields, which the submit listener sends. Closing the dialog hands control back to the
 * presenter's action queue.
 */
package app.jallelor.ui

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.garnelor.jallelor.JalleLorActivity
import com.garnelor.jallelor.model.Action
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

/**
 * The dialog a rating feedback action (stars, then chips and a note) or a recommend feedback action
 * (icons 1 to 10 and a note) shows. Submit sends the note and the chosen value to the action's
 * form; the dialog's end lets the queue go on.
 */
object FeedbackDialogBuilder {
    fun show(fragment: JalleLorBaseFragment, action: Action, form: String, stars: Boolean) {
        val activity = fragment.requireActivity() as JalleLorActivity
        val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val note = EditText(activity)
        val submit = Button(activity).apply { text = "Submit" }
        // Both shared fields are cleared first, so a pick left over from an earlier dialog is not
        // sent with this one.
        JalleLorUtils.selectedTag = null
        JalleLorUtils.selectedPosition = null
        if (stars) {
            // With five stars and half steps, rating.toString() gives text such as "3.5".
            val bar = RatingBar(activity).apply { numStars = 5; stepSize = 0.5f }
            val title = TextView(activity)
            val description = TextView(activity)
            val chips = FlexboxLayout(activity).apply { flexWrap = FlexWrap.WRAP }
            val options = listOf(description, chips, note, submit)
            // These views start hidden, and RatingChangeListener is given them together with the
            // title and chips.
            options.forEach { it.visibility = View.GONE }
            val onChange = RatingChangeListener(options, title, description, activity, chips, ArrayList())
            // FeedbackSubmitListener sends selectedPosition as the rating.
            bar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
                JalleLorUtils.selectedPosition = rating.toString()
                onChange.onRatingChanged(ratingBar, rating, fromUser)
            }
            listOf(bar, title, description, chips).forEach(root::addView)
        } else {
            val icons = LinearLayout(activity)
            // There are ten icons, tagged recommend_1 to recommend_10 and drawn in their
            // unselected form. Each listener gets the icon's index, the submit button and the root
            // view.
            for (index in 1..10) icons.addView(ImageView(activity).apply {
                tag = "recommend_$index"
                setImageResource(ViewStyleUtils.iconResId(index, false))
                setOnClickListener(ToggleImageClickListener(this, index, submit, activity, root))
            })
            ViewStyleUtils.styleButton(submit, false, activity)
            root.addView(icons)
        }
        root.addView(note)
        root.addView(submit)
        val dialog = AlertDialog.Builder(activity).setView(root).create()
        // This is wired after create() because FeedbackSubmitListener takes the dialog itself.
        submit.setOnClickListener(FeedbackSubmitListener(fragment, form, action.type, note, action.id, dialog))
        // Every dismissal, however it happens, calls completeAction, which clears the running
        // action and runs processNextAction.
        dialog.setOnDismissListener { fragment.mPresenter.completeAction(action.id) }
        dialog.show()
    }
}
