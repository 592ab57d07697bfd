/*
 * Epoxy model for the date-time input row. It supplies a new DateTimeFieldHolder, undoes the
 * holder's click wiring on unbind and accepts a String id. Binding lives in
 * InputDateTimeModelBase.
 */
package app.functional.input

import android.view.ViewParent

import com.airbnb.epoxy.EpoxyModelClass
import app.jallelor.ui.FieldViewBinder

@EpoxyModelClass
open class InputDateTimeModel : InputDateTimeModelBase() {
    override fun createNewHolder(parent: ViewParent): DateTimeFieldHolder {
        return DateTimeFieldHolder()
    }

    override fun unbind(holder: DateTimeFieldHolder) {
        FieldViewBinder.setBalloonOnClick(holder.view, null)
        FieldViewBinder.setBalloonOnClick(holder.tvLabel, null)
        FieldViewBinder.setBalloonOnClick(holder.etDateTime, null)
        // Drops the icon drawable so a recycled holder shows no stale image.
        holder.ivIcon.setImageDrawable(null)
    }

    fun setId(id: String) {
        super.id(id)
    }
}
