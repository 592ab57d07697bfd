package app.geo

/** Which polyline, path and color an overlay draws, to match it against new content. */
data class PolylineKey(val polylineId: String, val path: String?, val color: String?)
