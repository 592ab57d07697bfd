/*
 * Holds server-validation settings read from JSON: Jackson binds the nullable raw values, and the
 * constructor resolves them into non-null fields that default to disabled and 1000. clone, equals
 * and hashCode all use the resolved values, so an instance built from missing JSON fields equals
 * one given false and 1000 explicitly.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Model class for server validation.
 *
 * @property _enabled whether server validation is enabled or disabled.
 * @property _debounce the debounce interval.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ServerValidation @JsonCreator constructor(
    @JsonProperty("enabled") val _enabled: Boolean? = null,
    @JsonProperty("debounce") val _debounce: Int? = null
) {

    @field:JsonIgnore
    val enabled: Boolean = _enabled ?: false

    @field:JsonIgnore
    val debounce: Int = _debounce ?: 1000

    /**
     * Passes the resolved values, so the copy's raw fields are non-null even when the source's
     * were null.
     */
    fun clone() = ServerValidation(enabled, debounce)

    override fun equals(other: Any?): Boolean {
        if (other is ServerValidation) {
            if (other.enabled == enabled && other.debounce == debounce) {
                return true
            }
        }

        return false
    }

    override fun hashCode(): Int {
        var result = enabled.hashCode()
        result = 31 * result + debounce

        return result
    }
}
