/*
 * Models a foreground-service action parsed from JSON, with a start flag, optional repeat and
 * interval, a form name, a parameter map and a nested Notification. Nullable JSON inputs are kept
 * in underscored properties and resolved into non-null defaults in properties marked JsonIgnore.
 * Equality, hashing and cloning all work on the resolved values. The base fields id, type, version
 * and nextAction are passed through to Action.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ForegroundServiceAction @JsonCreator constructor(
    @JsonProperty("start") val start: Boolean,
    @JsonProperty("repeat") val _repeat: Boolean? = null,
    @JsonProperty("interval") val _interval: Double? = null,
    @JsonProperty("form") val form: String? = null,
    @JsonProperty("params") val params: HashMap<String, Any>? = null,
    @JsonProperty("notification") val notification: Notification?,

    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    /**
     * repeat is false whenever the JSON omits the field or sends null.
     */
    @JsonIgnore
    val repeat: Boolean = _repeat ?: false

    /**
     * A missing or null interval becomes 10.0. Because clone passes this resolved value back in as
     * _interval, a clone never has a null _interval.
     */
    @JsonIgnore
    val interval: Double = _interval ?: 10.0

    companion object {
        const val typeValue = "action:foreground-service";
    }

    /**
     * Defaults live only in the resolved properties, while the raw underscored values can stay
     * null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Notification @JsonCreator constructor(
        @JsonProperty("channelId") val _channelId: String? = null,
        @JsonProperty("channelName") val _channelName: String? = null,
        @JsonProperty("notificationId") val _notificationId: Int? = null,
        @JsonProperty("importance") _importance: Int? = null,

        @JsonProperty("contentTitle") val contentTitle: String? = null,
        @JsonProperty("contentText") val contentText: String? = null,
        @JsonProperty("layout") val layout: LinearLayoutField? = null,
    ) {
        /**
         * Since equals compares resolved values, an omitted channelId is equal to an explicit
         * FUNCTIONAL_SCREEN_CHANNEL_ID.
         */
        @JsonIgnore
        val channelId = _channelId ?: "FUNCTIONAL_SCREEN_CHANNEL_ID"

        @JsonIgnore
        val channelName = _channelName ?: "Channel name"

        @JsonIgnore
        val notificationId = _notificationId ?: 999

        @JsonIgnore
        var importance: Int = _importance ?: 3
            set(value) {
                // Clamps to the range 0..5, so 7 becomes 5 and -2 becomes 0. This also applies to
                // any value assigned after construction.
                field = when {
                    value < 0 -> 0
                    value > 5 -> 5
                    else -> value
                }
            }

        init {
            // Pass the initial value through the setter so it is clamped to 0..5
            importance = _importance ?: 3
        }

        /**
         * Passes resolved values, so the clone's underscored fields are non-null even when the
         * source's were null. layout is copied through its own clone when it is present.
         */
        fun clone(): Notification {
            return Notification(
                channelId,
                channelName,
                notificationId,
                importance,
                contentTitle,
                contentText,
                layout?.clone(),
            )
        }

        override fun equals(other: Any?): Boolean {
            return when (other) {
                is Notification -> {
                    channelId == other.channelId && channelName == other.channelName && notificationId == other.notificationId &&
                            contentTitle == other.contentTitle && contentText == other.contentText &&
                            importance == other.importance && layout == other.layout;
                }
                else -> false
            }
        }


        /**
         * Combines the same seven fields that equals compares, using multiplier 31 and counting
         * nulls as 0, so equal notifications get equal hashes.
         */
        override fun hashCode(): Int {
            var result = channelId.hashCode()
            result = 31 * result + channelName.hashCode()
            result = 31 * result + notificationId.hashCode()
            result = 31 * result + importance.hashCode()
            result = 31 * result + (contentTitle?.hashCode() ?: 0)
            result = 31 * result + (contentText?.hashCode() ?: 0)
            result = 31 * result + (layout?.hashCode() ?: 0)
            return result
        }
    }

    override fun clone(): ForegroundServiceAction {
        // The base clone supplies id, type, version and nextAction, so how those are copied
        // follows Action's clone.
        val mainClone = super.clone();

        // params becomes a new HashMap holding the same entries. Adding or removing keys on the
        // clone leaves the original unchanged, but the values themselves are shared.
        return ForegroundServiceAction(
            this.start,
            this.repeat,
            this.interval,
            this.form,
            this.params?.let { HashMap(it) },
            this.notification?.clone(),

            mainClone.id,
            mainClone.type,
            mainClone.version,
            mainClone.nextAction,
        )
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is ForegroundServiceAction -> {
                // Compares this class's own fields first and Action's equals last, and both must
                // hold.
                start == other.start && repeat == other.repeat && interval == other.interval &&
                        form == other.form && params == other.params && notification == other.notification &&
                        super.equals(other)
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + repeat.hashCode()
        result = 31 * result + interval.hashCode()
        result = 31 * result + (form?.hashCode() ?: 0)
        result = 31 * result + (params?.hashCode() ?: 0)
        // Uses Kotlin's hashCode extension for nullable values, which returns 0 when notification
        // is null.
        result = 31 * result + notification.hashCode()
        return result
    }
}
