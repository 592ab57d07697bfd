package app.chart

/** Implemented by an activity that hosts a MenuDialogFragment. */
interface AnalyticsLogger
