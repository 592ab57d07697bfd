package app.core

import java.io.InputStream

/**
 * Compares a String to a ByteArray every byte representing an ASCII char.
 */
internal fun bytesMatchString(s: String,  bs: ByteArray): Boolean {
    // Different lengths can never match, so the per-byte loop is skipped.
    if (bs.size != s.length) {
        return false
    }
    for (i in bs.indices) {
        // Only the low 8 bits of each char are compared, so non-ASCII text can match unrelated
        // bytes.
        if (s[i].code.toByte() != bs[i]) {
            return false
        }
    }
    return true
}

internal fun bytesToString(bs: ByteArray): String {
    val builder = StringBuilder()
    for (b in bs) {
        builder.append((b.toInt() and 0xFF).toChar())
    }
    return builder.toString()
}

// Skips four bytes of the stream.
internal fun skipHeader(stream: InputStream) {
    stream.read()
    stream.read()
    stream.read()
    stream.read()
}

internal fun readHeaderSize(stream: InputStream): Pair<Int, Int>? {
    // After 7 skipped bytes: start code 0x9D 0x01 0x2A, then 16-bit little-endian width and height
    stream.skip(7L)
    val read = stream.read() and 0xFF
    val read2 = stream.read() and 0xFF
    val read3 = stream.read() and 0xFF
    if (read != 0x9D || read2 != 0x01 || read3 != 0x2A) {
        return null
    }
    // Low byte comes first, e.g. bytes 0x80 0x02 give 0x0280 = 640.
    val width = (stream.read() and 0xFF) or ((stream.read() and 0xFF) shl 8)
    val height = (stream.read() and 0xFF) or ((stream.read() and 0xFF) shl 8)

    return Pair(width, height)
}

internal fun readImageSize(stream: InputStream): Pair<Int, Int>? {
    skipHeader(stream)

    // Signature byte 0x2F, then 14-bit width and height, each stored minus one
    if ((stream.read() and 0xFF) != 0x2F) {
        return null
    }

    val read = stream.read() and 0xFF
    val read2 = stream.read() and 0xFF
    val read3 = stream.read() and 0xFF
    val read4 = stream.read() and 0xFF

    // Width is the 8 bits of read plus the low 6 bits of read2, e.g. 0xFF and 0x00 give 255 + 1 =
    // 256; the maximum is 16384.
    val width = (read or ((read2 and 0x3F) shl 8)) + 1
    // Height takes the top 2 bits of read2 as its lowest bits, then read3 and the low 4 bits of
    // read4, e.g. read2 0xC0, read3 0x3F, read4 0 give 255 + 1 = 256.
    val height = ((read3 shl 2) or ((read2 and 0xC0) shr 6) or ((read4 and 0xF) shl 10)) + 1

    return Pair(width, height)
}
