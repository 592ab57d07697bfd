package app.chart

import com.garnelor.jallelor.model.JalleLorDateTimeValues

/** Told the date picked in DateTimePickerFragment. */
interface DateSelectionListener {
    fun onDatePicked(dateTimeValues: JalleLorDateTimeValues)
}
