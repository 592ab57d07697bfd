/*
 * A Row read from JSON that holds a layout, a list of file names, a label, a delete icon and
 * optional maxFiles and sizeLimit values, on top of the common Row properties. clone takes the
 * base properties from Row's clone and copies the nested parts. equals and hashCode add these
 * fields to Row's.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FilesInputRow @JsonCreator constructor(
    @JsonProperty("layout") val layout: LinearLayoutField?,
    @JsonProperty("fileNames") var fileNames: List<String>?,
    @JsonProperty("fileNameLabel") val fileNameLabel: LabelField,
    @JsonProperty("deleteIcon") val deleteIcon: ImageField,
    @JsonProperty("maxFiles") val maxFiles: Int?,
    @JsonProperty("sizeLimit") val sizeLimit: Int?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?,
    @JsonProperty("visibility") _visibility: Boolean? = null,
) : Row(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border, _visibility) {

    // Visible unless explicitly hidden
    @JsonIgnore
    override val visibility: Boolean = _visibility ?: true

    /**
     * Row's clone supplies the base properties. A null events list from it becomes an empty list,
     * because this constructor's events parameter is non-null.
     */
    override fun clone(): FilesInputRow = super.clone().let {
        // fileNames is copied into a new list, so the clone gets its own list instance instead of
        // sharing the original's.
        FilesInputRow(
            layout?.clone(),
            fileNames?.toList()?.toMutableList(),
            fileNameLabel.clone(),
            deleteIcon.clone(),
            maxFiles,
            sizeLimit,
            it.id,
            it.type,
            it.version,
            it.events ?: emptyList(),
            it.dimension,
            it.padding,
            it.margin,
            it.backgroundColor,
            it.gravity,
            it.border,
            it.visibility,
        )
    }

    override fun equals(other: Any?): Boolean {
        return if (other is FilesInputRow) {
            // The own fields are checked first. Row's equals runs only if they all match, because
            // && stops at the first false.
            other.layout == layout &&
                other.fileNames == fileNames &&
                other.fileNameLabel == fileNameLabel &&
                other.deleteIcon == deleteIcon &&
                other.maxFiles == maxFiles &&
                other.sizeLimit == sizeLimit &&
                super.equals(other)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Starts from Row's hash and folds in each field compared in equals, with multiplier 31
        // and 0 for null. For example, with maxFiles null that step is code = 31 * code + 0.
        var code = super.hashCode()
        code = 31 * code + (layout?.hashCode() ?: 0)
        code = 31 * code + (fileNames?.hashCode() ?: 0)
        code = 31 * code + fileNameLabel.hashCode()
        code = 31 * code + deleteIcon.hashCode()
        code = 31 * code + (maxFiles?.hashCode() ?: 0)
        code = 31 * code + (sizeLimit?.hashCode() ?: 0)
        return code
    }
}
