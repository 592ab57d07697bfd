package app.core

import okio.ByteString.Companion.toByteString
import java.security.MessageDigest
import java.security.cert.X509Certificate

/**
 * Computes and returns a SHA256 hash of the public key of the certificate to be used in certificate
 * pinning, as "sha256/" followed by its base64 form.
 */
fun toSha256Pin(certificate: X509Certificate): String {
    val sha256 = MessageDigest.getInstance("SHA-256")
    // The encoded public key is hashed rather than the whole certificate, so a reissued
    // certificate with the same key keeps its pin.
    val sha256Pin = sha256.digest(certificate.publicKey.encoded).toByteString()
    return "sha256/${sha256Pin.base64()}"
}
