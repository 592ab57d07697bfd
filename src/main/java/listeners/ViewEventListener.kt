package listeners

/** Common type of the listeners that a view's events are dispatched to. */
interface ViewEventListener
