package app.settings

/** How a picked or taken image is saved: [value] is a JPEG quality for QUALITY, kilobytes for LIMIT. */
data class CompressionSetting(val mode: CompressionMode, val value: Int)

enum class CompressionMode { QUALITY, LIMIT }
