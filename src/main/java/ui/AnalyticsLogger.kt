package ui

/**
 * The binder the foreground service hands to the application once it is bound.
 */
interface AnalyticsLogger
