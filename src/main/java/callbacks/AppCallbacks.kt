package callbacks

/**
 * Marks the application class.
 */
interface AppCallbacks
