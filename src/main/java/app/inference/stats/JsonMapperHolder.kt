package app.inference.stats

import com.fasterxml.jackson.databind.ObjectMapper

/** The one Jackson mapper the API clients share, configured by whoever creates it first. */
object JsonMapperHolder {
    @JvmField
    var mapper: ObjectMapper? = null
}
