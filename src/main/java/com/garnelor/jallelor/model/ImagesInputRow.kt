/*
 * Models one image-input row read from JSON by Jackson, with Row holding the shared layout fields
 * and this class adding image, camera and quality settings. Optional JSON inputs arrive as
 * underscored constructor parameters and are resolved into ignored properties that fall back to
 * fixed defaults. clone rebuilds the row from Row's clone plus cloned nested fields. equals and
 * hashCode both work on the resolved values, so they agree with each other.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON keys this class does not declare are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ImagesInputRow @JsonCreator constructor(
    @JsonProperty("label")
    val label: LabelField?,
    @JsonProperty("images")
    var images: List<ImageField>?,
    @JsonProperty("selectedImage")
    val selectedImage: ImageField,
    @JsonProperty("selectImageIcon")
    val selectImageIcon: ImageField,
    @JsonProperty("clearImageIcon")
    val clearImageIcon: ImageField,
    @JsonProperty("maxImage")
    val _maxImage: Int? = null,
    @JsonProperty("id")
    override var id: String,
    @JsonProperty("type")
    override val type: String,
    @JsonProperty("version")
    override val version: Int,
    @JsonProperty("events")
    override var events: List<Event>?,
    @JsonProperty("dimension")
    override var dimension: Dimension?,
    @JsonProperty("padding")
    override var padding: DoubleArray?,
    @JsonProperty("margin")
    override var margin: DoubleArray?,
    @JsonProperty("backgroundColor")
    override var backgroundColor: String?,
    @JsonProperty("gravity")
    override var gravity: String?,
    @JsonProperty("border")
    override val border: Border?,
    @JsonProperty("visibility")
    val _visibility: Boolean? = null,
    @JsonProperty("imageQuality")
    val _imageQuality: Int? = null,
    @JsonProperty("videoQualityAndroid")
    val videoQualityAndroid: String?,
    @JsonProperty("videoQualityIOS")
    val videoQualityIOS: String?,
    @JsonProperty("cameraType")
    val _cameraType: String? = null,
    @JsonProperty("sizeLimit")
    val sizeLimit: Int?,
    @JsonProperty("videoDuration")
    val videoDuration: Int?,
    @JsonProperty("photoPreviewButtons")
    val photoPreviewButtons: PhotoPreviewButtons? = null,
    @JsonProperty("compressSize")
    val compressSize: Int?
): Row(
    id, type, version, events, dimension, padding, margin, backgroundColor,
    gravity, border, _visibility
) {
    // Falls back to true when the JSON omits visibility; JsonIgnore keeps these derived properties
    // out of Jackson's mapping, so they do not clash with the underscored inputs.
    @JsonIgnore
    override val visibility = _visibility ?: true

    // Falls back to 0 when maxImage is absent.
    @JsonIgnore
    val maxImage = _maxImage ?: 0

    // Falls back to 100 when imageQuality is absent.
    @JsonIgnore
    val imageQuality = _imageQuality ?: 100

    // Falls back to "normal" when cameraType is absent.
    @JsonIgnore
    val cameraType = _cameraType ?: "normal"

    override fun clone(): ImagesInputRow {
        // Row's own clone supplies the inherited layout fields that the new instance takes below.
        val clone: Row = super.clone()
        // Resolved values go into the underscored parameters, so a source with _maxImage null
        // yields a clone whose _maxImage is 0; equals still holds because it compares the resolved
        // values.
        return ImagesInputRow (
            label = label?.clone(),
            images = images?.map { it.clone() },
            selectedImage = selectedImage.clone(),
            selectImageIcon = selectImageIcon.clone(),
            clearImageIcon = clearImageIcon.clone(),
            _maxImage = maxImage,
            id = clone.id,
            type = clone.type,
            version = clone.version,
            events = clone.events,
            dimension = clone.dimension,
            padding = clone.padding,
            margin = clone.margin,
            backgroundColor = clone.backgroundColor,
            gravity = clone.gravity,
            border = clone.border,
            _visibility = clone.visibility,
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

    // Compares the resolved values (maxImage, imageQuality, cameraType) instead of the raw JSON inputs
    override fun equals(other: Any?): Boolean {
        // The last check, super.equals, adds Row's own comparison for the inherited fields.
        return other is ImagesInputRow &&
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
    }

    override fun hashCode(): Int {
        // Starts from Row's hash and folds in each field with multiplier 31, where a null nullable
        // field contributes 0.
        var result = super.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + selectedImage.hashCode()
        result = 31 * result + selectImageIcon.hashCode()
        result = 31 * result + clearImageIcon.hashCode()
        // Hashing the resolved value gives a row with maxImage omitted the same hash as one with
        // maxImage 0, as equals also treats them alike.
        result = 31 * result + maxImage.hashCode()
        result = 31 * result + imageQuality.hashCode()
        result = 31 * result + (videoQualityAndroid?.hashCode() ?: 0)
        result = 31 * result + (videoQualityIOS?.hashCode() ?: 0)
        result = 31 * result + cameraType.hashCode()
        result = 31 * result + (sizeLimit?.hashCode() ?: 0)
        result = 31 * result + (videoDuration?.hashCode() ?: 0)
        result = 31 * result + (photoPreviewButtons?.hashCode() ?: 0)
        result = 31 * result + (compressSize?.hashCode() ?: 0)
        return result
    }
}
