package app.inference.stats

import com.fasterxml.jackson.databind.ObjectMapper

/**
 * The one Jackson mapper the network layer and the JSON helper share, set up by whichever of
 * them runs first.
 */
object JsonMapperHolder {
    @JvmField
    var mapper: ObjectMapper? = null
}
