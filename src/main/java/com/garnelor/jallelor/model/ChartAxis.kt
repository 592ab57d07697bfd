package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.github.mikephil.charting.animation.Easing

/** What chart axes share: how an axis animates its values in. */
object ChartAxis {

    /** An axis animation: [duration] in ms and the [easing] curve's name (see [Type]). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ChartAnimation @JsonCreator constructor(
        @JsonProperty("duration") val _duration: Int? = null,
        @JsonProperty("easing") val _easing: String? = null
    ) {
        /** A missing duration animates over one second. */
        @JsonIgnore
        val duration: Int = _duration ?: 1000

        /** A missing curve is linear. */
        @JsonIgnore
        val easing: String = _easing ?: Type.LINEAR.value

        fun clone() = ChartAnimation(duration, easing)

        // Equality is based on the resolved values, not the raw deserialized ones
        override fun equals(other: Any?) = other is ChartAnimation && duration == other.duration && easing == other.easing

        override fun hashCode() = 31 * duration + easing.hashCode()

        enum class Type(val value: String, val easingFunction: Easing.EasingFunction) {
            LINEAR("linear", Easing.Linear),
            EASE_IN_QUAD("easeInQuad", Easing.EaseInQuad),
            EASE_OUT_QUAD("easeOutQuad", Easing.EaseOutQuad),
            EASE_IN_OUT_QUAD("easeInOutQuad", Easing.EaseInOutQuad),
            EASE_IN_CUBIC("easeInCubic", Easing.EaseInCubic),
            EASE_OUT_CUBIC("easeOutCubic", Easing.EaseOutCubic),
            EASE_IN_OUT_CUBIC("easeInOutCubic", Easing.EaseInOutCubic),
            EASE_IN_QUART("easeInQuart", Easing.EaseInQuart),
            EASE_OUT_QUART("easeOutQuart", Easing.EaseOutQuart),
            EASE_IN_OUT_QUART("easeInOutQuart", Easing.EaseInOutQuart),
            EASE_IN_SINE("easeInSine", Easing.EaseInSine),
            EASE_OUT_SINE("easeOutSine", Easing.EaseOutSine),
            EASE_IN_OUT_SINE("easeInOutSine", Easing.EaseInOutSine),
            EASE_IN_EXPO("easeInExpo", Easing.EaseInExpo),
            EASE_OUT_EXPO("easeOutExpo", Easing.EaseOutExpo),
            EASE_IN_OUT_EXPO("easeInOutExpo", Easing.EaseInOutExpo),
            EASE_IN_CIRC("easeInCirc", Easing.EaseInCirc),
            EASE_OUT_CIRC("easeOutCirc", Easing.EaseOutCirc),
            EASE_IN_OUT_CIRC("easeInOutCirc", Easing.EaseInOutCirc),
            EASE_IN_BOUNCE("easeInBounce", Easing.EaseInBounce),
            EASE_OUT_BOUNCE("easeOutBounce", Easing.EaseOutBounce),
            EASE_IN_OUT_BOUNCE("easeInOutBounce", Easing.EaseInOutBounce);

            companion object {
                /** The curve named [value]; an unknown name is linear. */
                fun getType(value: String): Type = values().firstOrNull { it.value == value } ?: LINEAR
            }
        }
    }
}
