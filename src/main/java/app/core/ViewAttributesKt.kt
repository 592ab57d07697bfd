/*
 * Calls, by reflection, this view's public setter named by each map key, with that entry's value.
 * Any exception for an entry, such as an unknown name, a mismatched type or a null value, is
 * swallowed, and the remaining entries are still applied.
 */
package app.core

import android.text.TextUtils
import android.view.View

fun View.applyViewAttributes(attr: HashMap<String, Any?>?) {
    attr?.forEach { (field, value) ->
        try {
            // A Double becomes Float, and an ellipsize String becomes a TruncateAt constant, for
            // example "end" to END.
            val correctedType = when {
                field == "setEllipsize" && value is String -> {
                    TextUtils.TruncateAt.valueOf(value.uppercase())
                }
                value is Double -> {
                    value.toFloat()
                }
                else -> {
                    value
                }
            }
            // getMethod matches parameter types exactly, so boxed values look up primitive
            // classes, and a value whose class is only a subtype of the declared parameter is not
            // found.
            val method = when (correctedType) {
                is Boolean -> this::class.java.getMethod(field, Boolean::class.java)
                is Int -> this::class.java.getMethod(field, Int::class.java)
                is Long -> this::class.java.getMethod(field, Long::class.java)
                is Short -> this::class.java.getMethod(field, Short::class.java)
                is Float -> this::class.java.getMethod(field, Float::class.java)
                is Char -> this::class.java.getMethod(field, Char::class.java)
                is Byte -> this::class.java.getMethod(field, Byte::class.java)
                else -> {
                    this::class.java.getMethod(field, correctedType!!::class.java)
                }
            }
            method.invoke(this, correctedType)
        } catch (e: NoSuchMethodException) {
            // the view has no setter with this name and value type
        } catch (e: Exception) {
            // other failures are ignored
        }
    }
}
