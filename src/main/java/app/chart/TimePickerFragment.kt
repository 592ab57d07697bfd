/*
 * Shows a time picker dialog seeded from a given date-time value or from the current time, and
 * reports the picked time to the listener as a date-time value.
 */
package app.chart

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import com.garnelor.jallelor.model.JalleLorDateTimeValues
import java.util.Calendar
import java.util.Locale

class TimePickerFragment(private val mListener: OnTimePickedListener?, private var dateTimeValues: JalleLorDateTimeValues?) : DialogFragment(), TimePickerDialog.OnTimeSetListener {
    // The system recreates a shown picker (rotation, restore) through this constructor; having
    // lost its listener, it closes.
    constructor() : this(null, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (mListener == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return dateTimeValues?.let {
            // The clock style follows the device's 24-hour setting, and the initial hour and
            // minute come from the stored values.
            TimePickerDialog(activity, this@TimePickerFragment, it.hourValue, it.minuteValue, DateFormat.is24HourFormat(activity))
        }?: run{
            val c = Calendar.getInstance(Locale.getDefault())
            val currentHour = c[Calendar.HOUR_OF_DAY]
            val currentMinute = c[Calendar.MINUTE]
            TimePickerDialog(activity, this@TimePickerFragment, currentHour, currentMinute, DateFormat.is24HourFormat(activity))
        }
    }

    /**
     * An existing value object is updated in place, so the caller's own instance changes too.
     * Otherwise a new one is built with today's year, month (Calendar months start at 0) and day.
     */
    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        dateTimeValues?.let {
            it.hourValue = hourOfDay
            it.minuteValue = minute
        }?: run{
            val c = Calendar.getInstance(Locale.getDefault())
            val year = c[Calendar.YEAR]
            val month = c[Calendar.MONTH]
            val day = c[Calendar.DAY_OF_MONTH]
            dateTimeValues = JalleLorDateTimeValues(year, month, day, hourOfDay, minute)
        }
        // Both branches leave dateTimeValues set before it is handed to the listener.
        mListener?.onTimePicked(dateTimeValues!!)
    }
}
