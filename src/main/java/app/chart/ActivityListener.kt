package app.chart

/** Implemented by an activity that hosts a WebViewFragment. */
interface ActivityListener
