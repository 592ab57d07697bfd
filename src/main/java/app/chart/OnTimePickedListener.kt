package app.chart

import com.garnelor.jallelor.model.JalleLorDateTimeValues

/** Told the date and time picked in TimePickerFragment. */
interface OnTimePickedListener {
    fun onTimePicked(dateTimeValues: JalleLorDateTimeValues)
}
