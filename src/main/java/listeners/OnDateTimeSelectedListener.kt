package listeners

import com.garnelor.jallelor.model.Action

/** Receives the action to run once a date or time has been picked for the field id. */
interface OnDateTimeSelectedListener {
    fun onDateTimeSelected(id: String, action: Action)
}
