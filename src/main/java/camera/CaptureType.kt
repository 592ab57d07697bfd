package camera

/**
 * What a camera or gallery request captures. The names are the rows' "cameraType" values
 * ("normal" when the key is missing).
 */
enum class CaptureType {
    normal, normal_video, normal_video_image, id_front, id_back, selfie_both, selfie_front, selfie_back;

    companion object {
        /** The type named [name]; an unknown or missing name picks images ([normal]). */
        @JvmStatic
        fun fromName(name: String?): CaptureType = values().firstOrNull { it.name == name } ?: normal

        /** The "selfieCameraType" extra that TakeSelfieImageActivity reads back with [fromName]. */
        @JvmStatic
        fun selfieTypeName(type: CaptureType): String = type.name
    }
}
