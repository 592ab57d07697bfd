// Stand-in for a library's hex digit table that AppHelper's kind 18 reads (its library is not known from this code).
package common

object HexUtil {
    val hexChars = "0123456789abcdef".toCharArray()
}
