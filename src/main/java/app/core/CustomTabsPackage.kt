package app.core

/** The browser package CustomTabsHelper found for custom tabs, kept for later launches. */
object CustomTabsPackage {
    var packageNameToUse: String? = null
}
