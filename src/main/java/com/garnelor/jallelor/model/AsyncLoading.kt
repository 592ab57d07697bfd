/*
 * Holds async loading flags and an optional parameter map read from JSON with unknown keys
 * ignored, and gives them value-based copy and equality.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class AsyncLoading

@JsonCreator
constructor(
    @JsonProperty(value = "isAsyncLoading")
    val isAsyncLoading: Boolean = false,
    @JsonProperty(value = "loadAsync")
    val loadAsync: Boolean? = null,
    @JsonProperty(value = "params")
    val params: HashMap<String, Any>? = null
) {
    fun clone(): AsyncLoading {
        // HashMap(it) gives the copy its own map, but the values inside are shared with the
        // original.
        return AsyncLoading(isAsyncLoading, loadAsync, params?.let { HashMap(it) })
    }

    override fun equals(other: Any?) =
        other is AsyncLoading && other.isAsyncLoading == isAsyncLoading && other.loadAsync == loadAsync && other.params == params

    override fun hashCode(): Int {
        var result = isAsyncLoading.hashCode()
        // A null loadAsync or params contributes 0 to the hash.
        result = 31 * result + (loadAsync?.hashCode() ?: 0)
        result = 31 * result + (params?.hashCode() ?: 0)
        return result
    }
}
