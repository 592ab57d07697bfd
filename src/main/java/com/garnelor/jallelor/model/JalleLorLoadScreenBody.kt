/*
 * Request body read from JSON that names a screen, with an optional page number and page size and
 * a non-null paginateLoadFooter flag. Unknown properties are ignored, and every field is open to
 * subclasses.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class JalleLorLoadScreenBody @JsonCreator constructor(
    @JsonProperty("screen") open val screen: String,
    @JsonProperty("pageNum") open val pageNum: Int?,
    @JsonProperty("pageSize") open val pageSize: Int?,
    @JsonProperty("paginateLoadFooter") open val paginateLoadFooter: Boolean
) {
}
