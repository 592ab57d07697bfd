/*
 * Request body read from JSON that names a footer screen and its parameter map. Unknown properties
 * are ignored, and both fields are open for subclasses to override.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class JalleLorLoadFooterBody @JsonCreator constructor(
    @JsonProperty("screen") open val screen: String,
    @JsonProperty("params") open val params: HashMap<String, Any>,
) {
}
