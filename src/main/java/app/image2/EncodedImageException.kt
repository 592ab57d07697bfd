/*
 * Exception that carries the failing EncodedImage alongside its message.
 */
package app.image2

import app.image.EncodedImage

class EncodedImageException(message: String?, @JvmField val encodedImage: EncodedImage) : RuntimeException(message)
