package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * How the map groups nearby markers: the algorithm ("GridAlgorithm", else distance based), the
 * smallest group and the zoom above which markers show one by one, the group icon and its label.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Cluster @JsonCreator constructor(
    @JsonProperty("animatesClusters") val animatesClusters: Boolean = true,
    @JsonProperty("animationDuration") val animationDuration: Double = 0.3,
    @JsonProperty("minimumClusterSize") val minimumClusterSize: Int = 4,
    @JsonProperty("maximumClusterZoom") val maximumClusterZoom: Double = 20.0,
    @JsonProperty("algorithm") val algorithm: String? = null,
    @JsonProperty("icon") val icon: String? = null,
    @JsonProperty("iconHeight") val iconHeight: Double? = null,
    @JsonProperty("iconWidth") val iconWidth: Double? = null,
    @JsonProperty("zIndex") val zIndex: Int = 0,
    @JsonProperty("textColor") val textColor: String? = null,
    @JsonProperty("textSize") val textSize: Double? = null,
    @JsonProperty("showClusterValue") val showClusterValue: Boolean = false
) : Serializable
