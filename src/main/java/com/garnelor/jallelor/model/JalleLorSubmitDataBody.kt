/*
 * Open, string-keyed map that serves as a free-form submit body.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
open class JalleLorSubmitDataBody : HashMap<String, Any>()
