// Stand-in for datatransport's CctTransportBackend request/response types and its JSON data encoder.
package transport

import jsonencoding.EncoderConfig
import java.net.URL

class UploadRequest(val url: URL, val body: Any?, val apiKey: String?)

class UploadResponse(val code: Int, val redirectUrl: URL?, val nextRequestWaitMillis: Long)

class JsonDataEncoder(val config: EncoderConfig)

class UploadBackend(val dataEncoder: JsonDataEncoder, val readTimeoutMillis: Int)
