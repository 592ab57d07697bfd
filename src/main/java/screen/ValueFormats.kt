package screen

import java.text.DecimalFormat

/** Formats chart values with the pattern a data set's value font names. */
object ValueFormats {
    fun format(value: Float, pattern: String): String = DecimalFormat(pattern).format(value)
}
