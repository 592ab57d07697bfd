/*
 * Maps a share-type string to its constant by exact, case-sensitive name; any other string falls
 * back to text.
 */
package com.garnelor.jallelor.model

internal enum class ShareType{
    text, uri, textAndMedia;
    companion object {
        fun getShareType(typeString: String): ShareType
            = when (typeString) {
            text.toString() -> text
            uri.toString() -> uri
            textAndMedia.toString() -> textAndMedia
            else -> text
        }
    }
}
