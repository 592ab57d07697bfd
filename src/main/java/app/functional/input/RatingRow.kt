/*
 * Holds the views and callbacks of one rating row, looked up by id through the bind delegate. Its
 * lateinit field, row id and listeners must be set before a rating change, because
 * RatingBarListener reads them on each change.
 */
package app.functional.input

import com.garnelor.jallelor.R
import android.widget.RatingBar
import android.widget.TextView
import android.view.ViewGroup
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.RatingField
import listeners.ClickListener
import listeners.InputValueChangedListener
import listeners.ValueChangedListener
import app.base.ModelHolder

class RatingRow : ModelHolder() {
    lateinit var field: RatingField

    var onClickListener: ClickListener? = null

    lateinit var onValueChangedListener: ValueChangedListener

    lateinit var inputRowId: String

    lateinit var onInputValueChangedListener: InputValueChangedListener

    /**
     * This is the row's default text style, and Int.MAX_VALUE for textMaxLine leaves the text with
     * no line limit in practice.
     */
    val textProperties=   DefaultTextProperties(
        textColor = "#8f000000",
        textSize = 12f,
        textAlign =2,
        textMaxLine = Int.MAX_VALUE
    )
    val llRating by bind<ViewGroup>(R.id.llRating)


    val tvDescription by bind<TextView>(R.id.tvDescription)
    val ratingView by bind<RatingBar>(R.id.ratingView)
}
