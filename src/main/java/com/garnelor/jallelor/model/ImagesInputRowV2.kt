/*
 * Models one image-input row that Jackson reads from JSON. It passes the shared layout fields to
 * the Row base constructor and keeps the image-specific ones itself. Several JSON values arrive
 * nullable under underscore names and are resolved to defaults in JSON-ignored properties, which
 * the rest of the class reads instead. clone rebuilds the row from a cloned Row base plus copies
 * of the nested fields. equals and hashCode both use the resolved values, so a missing value and
 * its explicit default compare and hash alike.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ImagesInputRowV2 @JsonCreator constructor(
    @JsonProperty("label") val label: LabelField?,
    @JsonProperty("images") var images: List<ImageField>?,
    @JsonProperty("selectedImage") val selectedImage: ImageField,
    @JsonProperty("selectImageIcon") val selectImageIcon: ImageField,
    @JsonProperty("clearImageIcon") val clearImageIcon: ImageField,
    @JsonProperty("maxImage") val _maxImage: Int? = null,
    @JsonProperty("id") override var id: String,
    @JsonProperty("type") override val type: String,
    @JsonProperty("version") override val version: Int,
    @JsonProperty("events") override var events: List<Event>?,
    @JsonProperty("dimension") override var dimension: Dimension?,
    @JsonProperty("padding") override var padding: DoubleArray?,
    @JsonProperty("margin") override var margin: DoubleArray?,
    @JsonProperty("backgroundColor") override var backgroundColor: String?,
    @JsonProperty("gravity") override var gravity: String?,
    @JsonProperty("border") override val border: Border?,
    @JsonProperty("visibility") val _visibility: Boolean? = null,
    @JsonProperty("imageQuality") val _imageQuality: Int? = null,
    @JsonProperty("videoQualityAndroid") val videoQualityAndroid: String?,
    @JsonProperty("videoQualityIOS") val videoQualityIOS: String?,
    @JsonProperty("cameraType") val _cameraType: String? = null,
    @JsonProperty("sizeLimit") val sizeLimit: Int?,
    @JsonProperty("videoDuration") val videoDuration: Int?,
    @JsonProperty("photoPreviewButtons") val photoPreviewButtons: PhotoPreviewButtons? = null,
    @JsonProperty("compressSize") val compressSize: Int?,
) : Row(
    id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border, _visibility
) {

    // An absent or null visibility resolves to true, and readers of visibility get this resolved
    // value rather than the raw _visibility.
    @JsonIgnore
    override val visibility = _visibility ?: true

    // An absent or null maxImage resolves to 0.
    @JsonIgnore
    val maxImage = _maxImage ?: 0

    // An absent or null imageQuality resolves to 100.
    @JsonIgnore
    val imageQuality = _imageQuality ?: 100

    // An absent or null cameraType resolves to "normal".
    @JsonIgnore
    val cameraType = _cameraType ?: "normal"

    // Feeds the resolved values back in as the underscore arguments, so a row read without
    // maxImage yields a clone whose _maxImage is 0; its resolved maxImage is still 0 on both
    // sides, so the clone equals its source.
    public override fun clone(): ImagesInputRowV2 {
        // The base row properties are taken from a single clone of the parent part
        val row = super.clone()
        // Label, images, the three icons and photoPreviewButtons each get their own clone, the Row
        // fields come from the base clone, and strings and numbers are passed as they are.
        return ImagesInputRowV2(
            label = label?.clone(),
            images = images?.map { it.clone() },
            selectedImage = selectedImage.clone(),
            selectImageIcon = selectImageIcon.clone(),
            clearImageIcon = clearImageIcon.clone(),
            _maxImage = maxImage,
            id = row.id,
            type = row.type,
            version = row.version,
            events = row.events,
            dimension = row.dimension,
            padding = row.padding,
            margin = row.margin,
            backgroundColor = row.backgroundColor,
            gravity = row.gravity,
            border = row.border,
            _visibility = row.visibility,
            _imageQuality = imageQuality,
            videoQualityAndroid = videoQualityAndroid,
            videoQualityIOS = videoQualityIOS,
            _cameraType = cameraType,
            sizeLimit = sizeLimit,
            videoDuration = videoDuration,
            photoPreviewButtons = photoPreviewButtons?.clone(),
            compressSize = compressSize
        )
    }

    // Compares the resolved values (with defaults applied) and leaves the base row fields to Row.equals
    override fun equals(other: Any?): Boolean =
        other is ImagesInputRowV2 &&
            other.label == label &&
            other.images == images &&
            other.selectedImage == selectedImage &&
            other.selectImageIcon == selectImageIcon &&
            other.clearImageIcon == clearImageIcon &&
            other.maxImage == maxImage &&
            other.imageQuality == imageQuality &&
            other.videoQualityAndroid == videoQualityAndroid &&
            other.videoQualityIOS == videoQualityIOS &&
            other.cameraType == cameraType &&
            other.sizeLimit == sizeLimit &&
            other.videoDuration == videoDuration &&
            other.photoPreviewButtons == photoPreviewButtons &&
            other.compressSize == compressSize &&
            super.equals(other)

    // Mixes the same fields that equals compares, seeded from Row's hash and multiplied by 31 at
    // each step, with a null field adding 0; because resolved values are used, an _imageQuality of
    // null and one of 100 both hash as 100, so equal rows keep equal hashes.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + selectedImage.hashCode()
        result = 31 * result + selectImageIcon.hashCode()
        result = 31 * result + clearImageIcon.hashCode()
        result = 31 * result + maxImage.hashCode()
        result = 31 * result + imageQuality.hashCode()
        result = 31 * result + (videoQualityAndroid?.hashCode() ?: 0)
        result = 31 * result + (videoQualityIOS?.hashCode() ?: 0)
        // cameraType is never null after defaulting, so it needs no null check.
        result = 31 * result + cameraType.hashCode()
        result = 31 * result + (sizeLimit?.hashCode() ?: 0)
        result = 31 * result + (videoDuration?.hashCode() ?: 0)
        result = 31 * result + (photoPreviewButtons?.hashCode() ?: 0)
        result = 31 * result + (compressSize?.hashCode() ?: 0)
        return result
    }
}
