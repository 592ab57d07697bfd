/*
 * Models one layout row that Jackson builds from JSON. The row holds label, image and button
 * fields, the picked image Uri, and capture settings for photo and video, alongside the shared Row
 * layout fields. Raw nullable visibility, image quality and camera type values are kept as they
 * were read, and ignored properties resolve them to non-null defaults at construction. clone takes
 * the shared fields from super.clone() and clones each nested field. equals, hashCode and toString
 * are written out by hand over the same field set, and equals and hashCode work on the resolved
 * values.
 */
package com.garnelor.jallelor.model

import android.net.Uri
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Arrays

/**
 * Unknown JSON keys are skipped instead of failing the parse, so payloads that carry extra fields
 * still deserialize.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ImageInputRowV2 @JsonCreator constructor(
    @JsonProperty("label") val label: LabelField?,
    @JsonProperty("selectLabel") val selectLabel: LabelField?,
    @JsonProperty("image") val image: ImageField?,
    @JsonProperty("pickImageButton") val pickImageButton: ButtonField?,
    @JsonProperty("takePhotoButton") val takePhotoButton: ButtonField?,
    @JsonProperty("selectPickImageButton") val selectPickImageButton: ButtonField?,
    @JsonProperty("selectTakePhotoButton") val selectTakePhotoButton: ButtonField?,
    @JsonProperty("imageUri") var imageUri: Uri?,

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
) : Row(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border, _visibility) {
    // Only an explicit false hides the row; null and true both give true. The !! cannot throw
    // because the null check short-circuits first.
    @JsonIgnore
    override val visibility: Boolean = _visibility == null || _visibility!!

    // A missing imageQuality becomes 100. An explicit value, even 0, is kept as it is.
    @JsonIgnore
    val imageQuality: Int = _imageQuality ?: 100

    // A missing cameraType becomes "normal"; any explicit string is kept unchanged.
    @JsonIgnore
    val cameraType: String = _cameraType ?: "normal"

    override fun clone(): ImageInputRowV2 {
        // The shared Row fields are read back from this copy rather than from this, so whatever
        // copying Row.clone does for events, dimension, padding, margin and border carries into
        // the new row.
        val row = super.clone()
        // The resolved visibility, imageQuality and cameraType are passed into the raw underscore
        // parameters, so a clone's raw values are never null. For example, a row read without
        // imageQuality clones with _imageQuality = 100. equals still treats the two as equal
        // because it compares resolved values. imageUri is passed on as the same reference.
        return ImageInputRowV2(
            label = this.label?.clone(),
            selectLabel = this.selectLabel?.clone(),
            image = this.image?.clone(),
            pickImageButton = this.pickImageButton?.clone(),
            takePhotoButton = this.takePhotoButton?.clone(),
            selectPickImageButton = this.selectPickImageButton?.clone(),
            selectTakePhotoButton = this.selectTakePhotoButton?.clone(),
            imageUri = this.imageUri,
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
            _imageQuality = this.imageQuality,
            videoQualityAndroid = this.videoQualityAndroid,
            videoQualityIOS = this.videoQualityIOS,
            _cameraType = this.cameraType,
            sizeLimit = this.sizeLimit,
            videoDuration = this.videoDuration,
            photoPreviewButtons = this.photoPreviewButtons?.clone(),
            compressSize = this.compressSize,
        )
    }

    override fun equals(other: Any?): Boolean {
        // This compares resolved imageQuality and cameraType rather than the raw fields, so a row
        // with no cameraType equals one with "normal". The shared Row fields are left to
        // super.equals, which runs last.
        return other is ImageInputRowV2
                && other.label == this.label
                && other.selectLabel == this.selectLabel
                && other.image == this.image
                && other.pickImageButton == this.pickImageButton
                && other.takePhotoButton == this.takePhotoButton
                && other.selectPickImageButton == this.selectPickImageButton
                && other.selectTakePhotoButton == this.selectTakePhotoButton
                && other.imageUri == this.imageUri
                && other.imageQuality == this.imageQuality
                && other.videoQualityAndroid == this.videoQualityAndroid
                && other.videoQualityIOS == this.videoQualityIOS
                && other.cameraType == this.cameraType
                && other.sizeLimit == this.sizeLimit
                && other.videoDuration == this.videoDuration
                && other.photoPreviewButtons == this.photoPreviewButtons
                && other.compressSize == this.compressSize
                && super.equals(other);
    }

    override fun hashCode(): Int {
        // The hash starts from Row's hash and folds in each field with the multiplier 31, in the
        // order equals checks them. Null fields add 0. It hashes the same resolved values that
        // equals compares, so rows that differ only in null against default still hash alike for
        // these fields.
        var result = super.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (selectLabel?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (pickImageButton?.hashCode() ?: 0)
        result = 31 * result + (takePhotoButton?.hashCode() ?: 0)
        result = 31 * result + (selectPickImageButton?.hashCode() ?: 0)
        result = 31 * result + (selectTakePhotoButton?.hashCode() ?: 0)
        result = 31 * result + (imageUri?.hashCode() ?: 0)
        result = 31 * result + (imageQuality.hashCode())
        result = 31 * result + (videoQualityAndroid?.hashCode() ?: 0)
        result = 31 * result + (videoQualityIOS?.hashCode() ?: 0)
        result = 31 * result + (cameraType.hashCode())
        result = 31 * result + (sizeLimit?.hashCode() ?: 0)
        result = 31 * result + (videoDuration?.hashCode() ?: 0)
        result = 31 * result + (photoPreviewButtons?.hashCode() ?: 0)
        result = 31 * result + (compressSize?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Arrays.toString prints the padding and margin contents, or "null", instead of the array
        // identity text that plain interpolation of a DoubleArray would give.
        val paddingStr = Arrays.toString(padding)
        val marginStr = Arrays.toString(margin)
        // Unlike equals, this prints the raw underscore values. A row read without imageQuality
        // shows _imageQuality=null here even though it behaves as 100.
        return "ImageInputRowV2(label=$label, selectLabel=$selectLabel, image=$image, pickImageButton=$pickImageButton, takePhotoButton=$takePhotoButton, selectPickImageButton=$selectPickImageButton, selectTakePhotoButton=$selectTakePhotoButton, imageUri=$imageUri, id=$id, type=$type, version=$version, events=$events, dimension=$dimension, padding=$paddingStr, margin=$marginStr, backgroundColor=$backgroundColor, gravity=$gravity, border=$border, _visibility=$_visibility, _imageQuality=$_imageQuality, videoQualityAndroid=$videoQualityAndroid, videoQualityIOS=$videoQualityIOS, _cameraType=$_cameraType, sizeLimit=$sizeLimit, videoDuration=$videoDuration, photoPreviewButtons=$photoPreviewButtons, compressSize=$compressSize)"
    }
}
