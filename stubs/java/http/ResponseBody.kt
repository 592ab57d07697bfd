// Stand-in for OkHttp's ResponseBody internals (its cached reader and BomAwareReader are not public): a body's source, content type and the reader made for it.
package http

import java.io.Closeable
import java.io.InputStreamReader
import java.io.Reader
import java.nio.charset.Charset
import okio.BufferedSource
import okio.ByteString.Companion.decodeHex

class ContentType(val charset: String?)

abstract class ResponseBody : Closeable {
    var reader: Reader? = null

    abstract fun source(): BufferedSource

    abstract fun contentType(): ContentType?

    override fun close() = source().close()
}

/** Reads the source in its charset, or as UTF-8 when it starts with a UTF-8 byte order mark. */
class BomAwareReader(private val source: BufferedSource, private val charset: Charset) : Reader() {
    private var delegate: Reader? = null

    override fun read(cbuf: CharArray, off: Int, len: Int): Int {
        val reader = delegate ?: run {
            val bom = "efbbbf".decodeHex()
            val readCharset = if (source.rangeEquals(0, bom)) { source.skip(3); Charsets.UTF_8 } else charset
            InputStreamReader(source.inputStream(), readCharset).also { delegate = it }
        }
        return reader.read(cbuf, off, len)
    }

    override fun close() {
        delegate?.close() ?: source.close()
    }
}
