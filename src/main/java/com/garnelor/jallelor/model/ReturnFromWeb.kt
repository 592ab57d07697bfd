/*
 * Holds the four optional strings used when returning from web content: a script name for Android,
 * one for iOS, a form and a reply text. All of them take part in clone, equality and hashing.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped, and any of the four keys may be missing and left null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class ReturnFromWeb @JsonCreator constructor(
  @JsonProperty("scriptNameAndroid") val scriptNameAndroid: String?,
  @JsonProperty("scriptNameIOS") val scriptNameIOS: String?,
  @JsonProperty("form") val form: String?,
  @JsonProperty("replyText") val replyText: String?
) {

  /**
   * Strings are immutable, so a field-by-field copy is enough.
   */
  fun clone(): ReturnFromWeb {
    return ReturnFromWeb(
      scriptNameAndroid = scriptNameAndroid,
      scriptNameIOS = scriptNameIOS,
      form = form,
      replyText = replyText
    )
  }

  /**
   * Each field is compared with ==, so two nulls count as equal.
   */
  override fun equals(other: Any?): Boolean {
    return if (other is ReturnFromWeb) {
      other.scriptNameAndroid == this.scriptNameAndroid &&
      other.scriptNameIOS == this.scriptNameIOS &&
      other.form == this.form &&
      other.replyText == this.replyText
    }
    else false
  }

  /**
   * A null field hashes to 0 through Kotlin's nullable hashCode().
   */
  override fun hashCode(): Int {
    var result = scriptNameAndroid.hashCode()
    result = 31 * result + scriptNameIOS.hashCode()
    result = 31 * result + form.hashCode()
    result = 31 * result + replyText.hashCode()
    return result
  }
}
