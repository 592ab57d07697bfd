package app.format

/** Turns a chart value into its label text. */
interface FloatFormatter {
    fun format(value: Float): String
}
