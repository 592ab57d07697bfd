package app.chart

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.garnelor.jallelor.model.JalleLorDateTimeValues
import java.util.Calendar
import java.util.Locale
import kotlin.math.pow

class DateTimePickerFragment(
    val dateListener: DateSelectionListener?,
    val initialValues: JalleLorDateTimeValues?,
    var minDateMillis: Long?,
    var maxDateMillis: Long?
) : DialogFragment(), DatePickerDialog.OnDateSetListener {

    // The system recreates a shown picker (rotation, restore) through this constructor; having
    // lost its listener, it closes.
    constructor() : this(null, null, null, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (dateListener == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Locale-aware Calendar instance
        val instance = Calendar.getInstance(Locale.getDefault())

        // Initialize defaults
        var year = instance.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based (January is 0), as DatePickerDialog expects, so
        // initialValues.monthValue must be zero-based too.
        var month = instance.get(Calendar.MONTH)
        var day = instance.get(Calendar.DAY_OF_MONTH)

        // Apply initial values if provided
        initialValues?.let {
            year = it.yearValue
            month = it.monthValue
            day = it.dayValue
        }

        // The fields are overwritten, so they hold millisecond values after this.
        minDateMillis = normalizeToMillis(minDateMillis)
        maxDateMillis = normalizeToMillis(maxDateMillis)

        val dialog = DatePickerDialog(requireActivity(), this, year, month, day)

        minDateMillis?.let { min ->
            maxDateMillis?.let { max ->
                // Set constraints only if min is not after max; otherwise leave the picker unbounded
                if (min <= max) {
                    dialog.datePicker.minDate = min
                    dialog.datePicker.maxDate = max
                }
            } ?: run {
                // With only a minimum, just minDate is applied.
                dialog.datePicker.minDate = min
            }
        }

        // With only a maximum, just maxDate is applied.
        if (minDateMillis == null) {
            maxDateMillis?.let {
                dialog.datePicker.maxDate = it
            }
        }
        return dialog
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        // Hour and minute are always 0, and the month is passed on zero-based as the picker gives
        // it.
        val values = JalleLorDateTimeValues(year, month, day, 0, 0)
        dateListener?.onDatePicked(values)
    }

    companion object {
        /**
         * Scales a timestamp with fewer than 13 digits up to 13 digits,
         * so that it can be used as milliseconds.
         */
        @JvmStatic
        fun normalizeToMillis(timestamp: Long?): Long? {
            return timestamp?.let {
                val digitCount = it.toString().length
                // A 10-digit seconds value such as 1700000000 has 3 digits added: 1700000000 ×
                // 10^3 = 1700000000000. 0 stays 0, and a minus sign counts as a digit.
                if (digitCount < 13) {
                    it * 10.0.pow(13 - digitCount).toLong()
                } else {
                    it
                }
            }
        }
    }
}
