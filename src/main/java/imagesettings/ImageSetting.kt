package imagesettings

import com.garnelor.jallelor.model.Row

/**
 * What an image or video input row asks of the media picked or taken for it (sizes in KB,
 * durations in seconds). The presenter records one per such row in ScreenUtils.fieldMetadata.
 */
data class ImageSetting(
    val row: Row?,
    val imageQuality: Int?,
    val compressSize: Double?,
    val sizeLimit: Int?,
    val durationLimit: Int?,
    val videoQuality: String?,
    val pickerType: String,
) {
    /** The size the compression aims at, when the row sets one. */
    val targetSizeKb: Double? get() = compressSize

    /** The largest file the row accepts; without a limit any size passes. */
    val maxSizeKb: Long get() = sizeLimit?.toLong() ?: (Long.MAX_VALUE / 1024)
}
