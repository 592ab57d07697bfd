package app.functional.input

/** The password input's defaults: 1 dp border, 4 dp corners, 12/8 dp padding and a 4 dp top margin. */
object InputFieldStyle {
    @JvmField val borderWidth: FloatArray = ShapeDefaults.corners25
    @JvmField val cornerRadius: FloatArray = ShapeDefaults.corners26
    @JvmField val padding: DoubleArray = ShapeDefaults.insets25
    @JvmField val defaultPadding: DoubleArray = ShapeDefaults.insets26
}
