package app.core

import okhttp3.Protocol
import okio.Buffer

/** Helpers for the TLS ALPN protocol list. */
object AlpnProtocols {

    /** Returns the bytes to be included in the TLS ALPN extension for the given protocol list. */
    fun toAlpnBytes(protocols: List<Protocol>): ByteArray {
        val buffer = Buffer()
        for (protocol in toProtocolNames(protocols)) {
            // ALPN expects length-prefixed names, so "h2" is written as its length 2 followed by
            // its characters.
            buffer.writeByte(protocol.length)
            buffer.writeUtf8(protocol)
        }
        return buffer.readByteArray(buffer.size)
    }

    /** Returns the names of [protocols], leaving out HTTP/1.0. */
    fun toProtocolNames(protocols: List<Protocol>): ArrayList<String> {
        val result = ArrayList<String>(protocols.size)
        for (protocol in protocols) {
            // HTTP/1.0 is dropped, and the other protocols keep their given order.
            if (protocol !== Protocol.HTTP_1_0) {
                result.add(protocol.toString())
            }
        }
        return result
    }
}
