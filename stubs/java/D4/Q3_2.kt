// Stand-in for a deep-link dispatch library's helper that joins a registry's match index, kept
// as strings, into its bytes.
package D4

object Q3_2 {
    @JvmStatic
    fun a(parts: Array<String>): ByteArray = parts.joinToString("").toByteArray(Charsets.ISO_8859_1)
}
