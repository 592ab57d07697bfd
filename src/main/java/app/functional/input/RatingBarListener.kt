/*
 * Passes rating changes from a RatingRow's RatingBar onward. Every change, whether it comes from
 * the user or from code, reports the new rating, and if the field lists an
 * OnInputValueChangeEvent, its haptic feedback plays and its action is reported.
 */
package app.functional.input

import android.widget.RatingBar
import com.garnelor.jallelor.model.OnInputValueChangeEvent
import app.jallelor.ui.ScreenUtils

class RatingBarListener(val row: RatingRow) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        row.onValueChangedListener?.onValueChanged(row.field.id, rating, row.inputRowId)
        // Only the first OnInputValueChangeEvent in events is used, and a field with no events
        // skips this step.
        val event = row.field.events?.firstOrNull { event ->  event is OnInputValueChangeEvent }
                as OnInputValueChangeEvent?
        event?.let {
            val hapticFeedback = it.hapticFeedback
            if (hapticFeedback != null && ratingBar != null ) {
                    ScreenUtils.performHaptic(ratingBar.context, hapticFeedback)

            }
            row.onInputValueChangedListener?.onInputValueChanged(row.field.id, it.action)
        }

    }
}
