// Stand-in for firebase-encoders-json (not in this build): the encoder registry and the JSON writer that applies it.
package jsonencoding

import android.util.JsonWriter
import encodingerrors.EncodingException
import java.io.Writer

class EncoderConfig(
    val objectEncoders: Map<Class<*>, (Any, JsonValueWriter) -> Unit>,
    val valueEncoders: Map<Class<*>, (Any) -> String>,
    val fallbackEncoder: ((Any, JsonValueWriter) -> Unit)?,
    val ignoreNullValues: Boolean
)

class JsonValueWriter(
    val writer: Writer,
    private val objectEncoders: Map<Class<*>, (Any, JsonValueWriter) -> Unit>,
    private val valueEncoders: Map<Class<*>, (Any) -> String>,
    private val fallbackEncoder: ((Any, JsonValueWriter) -> Unit)?,
    private val ignoreNullValues: Boolean
) {
    val json = JsonWriter(writer)

    /** Writes [value] as JSON: plain values directly, maps and lists member by member, others through their encoder. */
    fun add(value: Any?): JsonValueWriter {
        when (value) {
            null -> json.nullValue()
            is String -> json.value(value)
            is Boolean -> json.value(value)
            is Number -> json.value(value)
            is Map<*, *> -> {
                json.beginObject()
                for ((key, item) in value) {
                    if (item == null && ignoreNullValues) continue
                    // Firebase's JSON encoder accepts only String map keys and throws
                    // EncodingException for any other key; this stub writes every key through
                    // toString instead.
                    json.name(key.toString())
                    add(item)
                }
                json.endObject()
            }
            is Iterable<*> -> {
                json.beginArray()
                value.forEach { add(it) }
                json.endArray()
            }
            else -> {
                val valueEncoder = valueEncoders[value.javaClass]
                val objectEncoder = objectEncoders[value.javaClass] ?: fallbackEncoder
                when {
                    valueEncoder != null -> json.value(valueEncoder(value))
                    objectEncoder != null -> objectEncoder(value, this)
                    else -> throw EncodingException("Couldn't find encoder for type " + value.javaClass.canonicalName)
                }
            }
        }
        return this
    }

    fun finish() {
        json.flush()
    }
}
