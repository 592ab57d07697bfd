package messaging

/**
 * What a data message asks for: an action chosen by the app's state, an action for one screen,
 * or a plain notification.
 */
enum class MessageType {
    ActionByAppState,
    ActionByScreenName,
    Generic,
}
