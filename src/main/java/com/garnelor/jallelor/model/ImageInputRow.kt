/*
 * Holds one image-input row of a JSON-described form: labels, an image, pick and take-photo
 * buttons, the chosen image URI, and capture settings such as quality, camera type, size limit,
 * video duration and compress size. Jackson builds it through the annotated constructor, and the
 * shared layout fields are passed straight on to Row. Visibility, image quality and camera type
 * arrive as nullable underscored values and are read through ignored properties that apply
 * defaults. The hand-written clone, equals and hashCode all work on those defaulted values, so a
 * row without "imageQuality" matches one with an explicit 100.
 */
package com.garnelor.jallelor.model

import android.net.Uri
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * With ignoreUnknown, extra keys in the JSON are skipped instead of failing deserialization, so
 * producers may add fields this class does not know.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ImageInputRow @JsonCreator constructor(
    @JsonProperty("label")
    val label: LabelField?,
    @JsonProperty("selectLabel")
    val selectLabel: LabelField?,
    @JsonProperty("image")
    val image: ImageField?,
    @JsonProperty("pickImageButton")
    val pickImageButton: ButtonField?,
    @JsonProperty("takePhotoButton")
    val takePhotoButton: ButtonField?,
    @JsonProperty("selectPickImageButton")
    val selectPickImageButton: ButtonField?,
    @JsonProperty("selectTakePhotoButton")
    val selectTakePhotoButton: ButtonField?,
    @JsonProperty("imageUri")
    var imageUri: Uri?,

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
) : Row(
    id = id,
    type = type,
    version = version,
    events = events,
    dimension = dimension,
    padding = padding,
    margin = margin,
    backgroundColor = backgroundColor,
    gravity = gravity,
    border = border,
    visibility = _visibility,
) {
    // Fallbacks used when the JSON leaves these fields out
    @JsonIgnore
    override val visibility = _visibility ?: true

    // A missing or null "imageQuality" becomes 100; for example, JSON with no such key gives
    // imageQuality 100 while _imageQuality stays null.
    @JsonIgnore
    val imageQuality = _imageQuality ?: 100

    // A missing "cameraType" becomes "normal", so readers never need a null check on cameraType.
    @JsonIgnore
    val cameraType = _cameraType ?: "normal"

    // Returns a new row in which every nested field that has a clone method is copied through that
    // method, while imageUri and the scalar settings are passed on as they are. The defaulted
    // values go into the underscored parameters, so an original with _imageQuality null yields a
    // clone whose _imageQuality is 100.
    override fun clone(): ImageInputRow {
        // The base clone supplies the Row-level fields (id, type, events, layout, border,
        // visibility), so this method does not rebuild them itself.
        val superClone = super.clone()
        return ImageInputRow(
            label = this.label?.clone(),
            selectLabel = this.selectLabel?.clone(),
            image = this.image?.clone(),
            pickImageButton = this.pickImageButton?.clone(),
            takePhotoButton = this.takePhotoButton?.clone(),
            selectPickImageButton = this.selectPickImageButton?.clone(),
            selectTakePhotoButton = this.selectTakePhotoButton?.clone(),
            imageUri = this.imageUri,
            id = superClone.id,
            type = superClone.type,
            version = superClone.version,
            events = superClone.events,
            dimension = superClone.dimension,
            padding = superClone.padding,
            margin = superClone.margin,
            backgroundColor = superClone.backgroundColor,
            gravity = superClone.gravity,
            border = superClone.border,
            _visibility = superClone.visibility,
            _imageQuality = this.imageQuality,
            videoQualityAndroid = this.videoQualityAndroid,
            videoQualityIOS = this.videoQualityIOS,
            _cameraType = this.cameraType,
            sizeLimit = this.sizeLimit,
            videoDuration = this.videoDuration,
            photoPreviewButtons = this.photoPreviewButtons?.clone(),
            compressSize = this.compressSize
        )
    }

    // Compares the defaulted imageQuality and cameraType rather than the raw values, so null and
    // 100, or null and "normal", count as equal. The Row-level fields are left to super.equals,
    // which runs last.
    override fun equals(other: Any?): Boolean {
        return other is ImageInputRow &&
                other.label == label &&
                other.selectLabel == selectLabel &&
                other.image == image &&
                other.pickImageButton == pickImageButton &&
                other.takePhotoButton == takePhotoButton &&
                other.selectPickImageButton == selectPickImageButton &&
                other.selectTakePhotoButton == selectTakePhotoButton &&
                other.imageUri == imageUri &&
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

    // Starts from the Row hash and folds in each field with the usual multiplier of 31, where a
    // null field adds 0. The fields folded in match those compared in equals, so changing one
    // method means changing the other.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (selectLabel?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (pickImageButton?.hashCode() ?: 0)
        result = 31 * result + (takePhotoButton?.hashCode() ?: 0)
        result = 31 * result + (selectPickImageButton?.hashCode() ?: 0)
        result = 31 * result + (selectTakePhotoButton?.hashCode() ?: 0)
        result = 31 * result + (imageUri?.hashCode() ?: 0)
        // imageQuality is already a non-null Int after the default is applied, so its value is
        // added directly with no null check.
        result = 31 * result + imageQuality
        result = 31 * result + (videoQualityAndroid?.hashCode() ?: 0)
        result = 31 * result + (videoQualityIOS?.hashCode() ?: 0)
        // cameraType is defaulted and never null, so hashCode is called on it without a safe call.
        result = 31 * result + cameraType.hashCode()
        result = 31 * result + (sizeLimit?.hashCode() ?: 0)
        result = 31 * result + (videoDuration?.hashCode() ?: 0)
        result = 31 * result + (photoPreviewButtons?.hashCode() ?: 0)
        result = 31 * result + (compressSize?.hashCode() ?: 0)
        return result
    }

    // Prints the raw underscored values, not the defaulted ones, so the output shows whether the
    // JSON actually supplied visibility, image quality and camera type.
    override fun toString(): String {
        // padding and margin go through contentToString so their numbers are printed instead of
        // array identities, and a null array prints as "null".
        return "ImageInputRow(label=$label, selectLabel=$selectLabel, image=$image, " +
                "pickImageButton=$pickImageButton, takePhotoButton=$takePhotoButton, " +
                "selectPickImageButton=$selectPickImageButton, selectTakePhotoButton=$selectTakePhotoButton, " +
                "imageUri=$imageUri, id=$id, type=$type, version=$version, events=$events, " +
                "dimension=$dimension, padding=${padding.contentToString()}, margin=${margin.contentToString()}, " +
                "backgroundColor=$backgroundColor, gravity=$gravity, border=$border, " +
                "_visibility=$_visibility, _imageQuality=$_imageQuality, " +
                "videoQualityAndroid=$videoQualityAndroid, videoQualityIOS=$videoQualityIOS, " +
                "_cameraType=$_cameraType, sizeLimit=$sizeLimit, videoDuration=$videoDuration, " +
                "photoPreviewButtons=$photoPreviewButtons, compressSize=$compressSize)"
    }
}
