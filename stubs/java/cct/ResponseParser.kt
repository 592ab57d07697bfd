// Stand-in for datatransport CCT's LogResponse parser: reads nextRequestWaitMillis from the backend's JSON reply.
package cct

import android.util.JsonReader
import android.util.JsonToken
import java.io.IOException
import java.io.Reader

object ResponseParser {
    class LogResponse(val nextRequestWaitMillis: Long)

    fun parse(reader: Reader): LogResponse {
        val json = JsonReader(reader)
        json.beginObject()
        while (json.hasNext()) {
            if (json.nextName() == "nextRequestWaitMillis") {
                return LogResponse(if (json.peek() == JsonToken.STRING) json.nextString().toLong() else json.nextLong())
            }
            json.skipValue()
        }
        throw IOException("Response is missing nextRequestWaitMillis field.")
    }
}
