// Stand-in for firebase-encoders' EncodingException (not in this build).
package encodingerrors

class EncodingException(message: String) : RuntimeException(message)
