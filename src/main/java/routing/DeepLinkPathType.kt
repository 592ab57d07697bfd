package routing

/**
 * The first path segment of the app's deep links: a server-driven screen or a web page.
 */
enum class DeepLinkPathType {
    jallelor,
    webview;

    companion object {
        @JvmField
        val valueMap: Map<String, DeepLinkPathType> = values().associateBy { it.name }
    }
}
