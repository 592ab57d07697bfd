/*
 * Builds a SavedStateHandle either from the entries of a default bundle or from a restored bundle
 * that holds parallel "keys" and "values" lists.
 */
package app.core

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle

/**
 * Creates a [SavedStateHandle] from this restored state, or from [defaultState] when there is no
 * restored state.
 */
fun Bundle?.restoreSavedState(defaultState: Bundle?): SavedStateHandle {
    return if (this == null) {
        defaultState?.let {
            SavedStateHandle(it.keySet().associateWithTo(HashMap<String, Any?>()) { key -> it.get(key) })
        } ?: SavedStateHandle()
    } else {
        // The key at index i pairs with the value at index i. A missing list or a length mismatch
        // throws IllegalStateException, and a non-String key throws ClassCastException.
        val keys = getParcelableArrayList<Parcelable>("keys")
        val values = getParcelableArrayList<Parcelable>("values")
        check(keys != null) { "Invalid bundle passed as restored state" }
        check(values != null) { "Invalid bundle passed as restored state" }
        check(keys.size == values.size) { "Invalid bundle passed as restored state" }
        SavedStateHandle(keys.withIndex().associate { (i, value) -> value as String to values[i] })
    }
}
