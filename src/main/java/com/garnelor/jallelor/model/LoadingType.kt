/*
 * Lists three loading indicator styles and maps a string to one of them.
 */
package com.garnelor.jallelor.model

/**
 * The kind of loading UI to present.
 */
enum class LoadingType {
    progressDialog,
    progressBar,
    progressDialogSmall;

    companion object {
        // Unknown names fall back to progressDialog
        fun getLoadingType(typeString: String): LoadingType {
            // toString is not overridden, so each branch compares against the constant's exact,
            // case-sensitive name: "progressBar" yields progressBar, but "ProgressBar" yields
            // progressDialog.
            val type: LoadingType = when (typeString) {
                progressBar.toString() -> {
                    progressBar
                }
                progressDialog.toString() -> {
                    progressDialog
                }
                progressDialogSmall.toString() -> {
                    progressDialogSmall
                }
                else -> {
                    progressDialog
                }
            }
            return type
        }
    }
}
