/*
 * Models a deeplink action read from JSON by Jackson, adding navigation, web view and loading
 * screen settings to the base Action fields. Optional settings enter as nullable private
 * constructor parameters. They are resolved once, at construction, into non-null public properties
 * with fixed defaults. clone rebuilds an instance from those resolved values. equals and hashCode
 * cover the same subset of fields, so the two must be changed together.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.HashMap

/**
 * Unknown JSON keys are skipped. deeplinkURL, params, id, type, version and nextAction have no
 * Kotlin default, so every call from code must pass them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class DeeplinkAction @JsonCreator constructor(
    @JsonProperty("deeplinkURL") val deeplinkURL: String,
    @JsonProperty("animation") private val _animation: String? = null,
    @JsonProperty("putOnBackStack") private val _putOnBackStack: Boolean? = null,
    @JsonProperty("clearBackStack") private val _clearBackStack: Boolean? = null,
    @JsonProperty("inputReturned") private val _inputReturned: Boolean? = null,
    @JsonProperty("params") val params: HashMap<String, Any>?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("returnFromWeb") val returnFromWeb: ReturnFromWeb? = null,
    @JsonProperty("webTitle") private val _webTitle: Boolean? = null,
    @JsonProperty("webShare") private val _webShare: Boolean? = null,
    @JsonProperty("webActionBar") private val _webActionBar: Boolean? = null,
    @JsonProperty("webZoom") private val _webZoom: Boolean? = null,
    @JsonProperty("loadingScreen") val loadingScreen: LinearLayoutField? = null,
    @JsonProperty("loadingScreenActionBar") val loadingScreenActionBar: ActionBar? = null,
    @JsonProperty("placeholderId") val placeholderId: String? = null,
    @JsonProperty("launchScriptAndroid") private val _launchScriptAndroid: String? = null,
    @JsonProperty("launchScriptIOS") private val _launchScriptIOS: String? = null,
    @JsonProperty("pageTitle") private val _pageTitle: String? = null,
    @JsonProperty("pageTitleColor") private val _pageTitleColor: String? = null,
    @JsonProperty("pageTitleSize") private val _pageTitleSize: Double? = null,
    @JsonProperty("webClearCache") private val _webClearCache: Boolean? = null,
) : Action(id, type, version, nextAction) {

    // Each property below turns a null input into its default: a missing animation gives
    // leftToRight and a missing putOnBackStack gives true. An explicit value, even false, is kept
    // as given.
    @JsonIgnore
    val animation: String = _animation ?: "leftToRight"
    @JsonIgnore
    val putOnBackStack: Boolean = _putOnBackStack ?: true
    @JsonIgnore
    val clearBackStack: Boolean = _clearBackStack ?: false
    @JsonIgnore
    val inputReturned: Boolean = _inputReturned ?: false
    @JsonIgnore
    val webTitle: Boolean = _webTitle ?: true
    @JsonIgnore
    val webShare: Boolean = _webShare ?: true
    @JsonIgnore
    val webActionBar: Boolean = _webActionBar ?: true
    @JsonIgnore
    val webZoom: Boolean = _webZoom ?: true
    // Missing scripts and page title resolve to empty strings rather than null, so readers only
    // need to check for emptiness.
    @JsonIgnore
    val launchScriptAndroid: String = _launchScriptAndroid ?: ""
    @JsonIgnore
    val launchScriptIOS: String = _launchScriptIOS ?: ""
    @JsonIgnore
    val pageTitle: String = _pageTitle ?: ""
    @JsonIgnore
    val pageTitleColor: String = _pageTitleColor ?: "#ffffff"
    @JsonIgnore
    val pageTitleSize: Double = _pageTitleSize ?: 14.0
    @JsonIgnore
    val webClearCache: Boolean = _webClearCache ?: false

    // Base fields come from the base clone and this class's values come from the resolved
    // properties, so a clone never carries the null inputs. For example, an action built without
    // animation clones with leftToRight passed explicitly.
    override fun clone(): DeeplinkAction {
        val baseClone = super.clone()

        // Clonar campos de DeeplinkAction
        val clonedDeeplinkURL = deeplinkURL
        val clonedAnimation = animation
        val clonedPutOnBackStack = putOnBackStack
        val clonedClearBackStack = clearBackStack
        val clonedInputReturned = inputReturned
        // The map itself is new, so adding or removing keys on the clone leaves the original
        // intact, but the value objects are shared.
        val clonedParams = params?.let { HashMap(it) } // Clone do HashMap
        // Nested objects with their own clone are copied through it, as loadingScreen and
        // loadingScreenActionBar are below. placeholderId and the strings are immutable and
        // shared.
        val clonedReturnFromWeb = returnFromWeb?.clone()

        // Construir o novo objeto DeeplinkAction com o clone
        return DeeplinkAction(
            deeplinkURL = clonedDeeplinkURL,
            _animation = clonedAnimation,
            _putOnBackStack = clonedPutOnBackStack,
            _clearBackStack = clonedClearBackStack,
            _inputReturned = clonedInputReturned,
            params = clonedParams,
            id = baseClone.id,
            type = baseClone.type,
            version = baseClone.version,
            nextAction = baseClone.nextAction,
            returnFromWeb = clonedReturnFromWeb,
            _webTitle = webTitle,
            _webShare = webShare,
            _webActionBar = webActionBar,
            _webZoom = webZoom,
            loadingScreen = loadingScreen?.clone(),
            loadingScreenActionBar = loadingScreenActionBar?.clone(),
            placeholderId = placeholderId,
            _pageTitle = pageTitle,
            _pageTitleColor = pageTitleColor,
            _pageTitleSize = pageTitleSize,
            _webClearCache = webClearCache,
            _launchScriptAndroid = launchScriptAndroid,
            _launchScriptIOS = launchScriptIOS
        )
    }

    // Compares resolved values, so an action whose JSON omitted animation equals one that set it
    // to leftToRight. webClearCache and both launch scripts are not compared. Base fields are
    // checked last through super.equals.
    override fun equals(other: Any?): Boolean {
        if (other is DeeplinkAction) {
            return this.deeplinkURL == other.deeplinkURL &&
                    this.animation == other.animation &&
                    this.putOnBackStack == other.putOnBackStack &&
                    this.clearBackStack == other.clearBackStack &&
                    this.inputReturned == other.inputReturned &&
                    this.params == other.params &&
                    this.returnFromWeb == other.returnFromWeb &&
                    this.webTitle == other.webTitle &&
                    this.webShare == other.webShare &&
                    this.webActionBar == other.webActionBar &&
                    this.webZoom == other.webZoom &&
                    this.loadingScreen == other.loadingScreen &&
                    this.loadingScreenActionBar == other.loadingScreenActionBar &&
                    this.placeholderId == other.placeholderId &&
                    this.pageTitle == other.pageTitle &&
                    this.pageTitleColor == other.pageTitleColor &&
                    this.pageTitleSize == other.pageTitleSize &&
                    super.equals(other)
        }
        // Any other type, including a plain Action, and null are unequal.
        return false
    }

    // Mixes the base hash with the same fields equals compares, using 31 as the multiplier, and
    // null nested values add 0. A field added to equals must be added here too, or equal objects
    // could hash differently.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + deeplinkURL.hashCode()
        result = 31 * result + animation.hashCode()
        result = 31 * result + putOnBackStack.hashCode()
        result = 31 * result + clearBackStack.hashCode()
        result = 31 * result + inputReturned.hashCode()
        result = 31 * result + (params?.hashCode() ?: 0)
        result = 31 * result + (returnFromWeb?.hashCode() ?: 0)
        result = 31 * result + webTitle.hashCode()
        result = 31 * result + webShare.hashCode()
        result = 31 * result + webActionBar.hashCode()
        result = 31 * result + webZoom.hashCode()
        result = 31 * result + (loadingScreen?.hashCode() ?: 0)
        result = 31 * result + (loadingScreenActionBar?.hashCode() ?: 0)
        result = 31 * result + (placeholderId?.hashCode() ?: 0)
        result = 31 * result + pageTitle.hashCode()
        result = 31 * result + pageTitleColor.hashCode()
        result = 31 * result + pageTitleSize.hashCode()
        return result
    }

    // typeValue holds the type string for this action kind. The constructor does not check that
    // its type argument matches it.
    companion object {
        const val typeValue = "action:deeplink"
    }
}
