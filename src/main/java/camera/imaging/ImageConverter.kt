/*
 * Picks its behaviour from the constructor's format value. With format 8, map turns job rows into
 * JobInfo objects; with any other value, map treats its input as a PostviewImage and returns a
 * rotated Bitmap. The other overrides are independent one-step helpers: they load a native
 * library, create a StateHolder, choose between a local and a remote module version, and return a
 * pre-filled SettableResult.
 */
package camera.imaging

import app.core.LazyProvider
import app.inference.stats.ImageReaders
import capture.FrameSession
import capture.ImageConversionException
import defaults.Errors
import factories.StateFactory
import futures.ResultHolder
import futures.SettableResult
import holder.StateHolder
import jobs.JobData
import jobs.JobInfo
import jobs.store.JobInfoRow
import links.DeepLink
import loading.LibraryLoader
import mapping.Mapper
import moduleselect.ModuleChoice
import modules.VersionSelector
import modules.VersionSource
import pipeline.PostviewImage
import reader.SafeCloseReader
import supply.ValueSupplier

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix

import androidx.camera.core.ImageProcessingUtil

import java.nio.ByteBuffer
import java.util.UUID

class ImageConverter(@JvmField val format: Int) :
    StateFactory,
    LibraryLoader,
    ValueSupplier,
    Mapper,
    VersionSelector {

    override fun map(imageCaptureData: Any?): Any? {
        return when (format) {
            // A null row list yields null rather than an empty list, because of the safe call.
            // Each row id must parse as a UUID, or UUID.fromString throws
            // IllegalArgumentException.
            8 -> {
                (imageCaptureData as List<JobInfoRow>?)
                    ?.map { row ->
                        val progress = row.progress
                        // Only the first progress entry is kept, and a null or empty progress list
                        // becomes JobData.EMPTY.
                        JobInfo(
                            UUID.fromString(row.id),
                            row.state,
                            row.output,
                            row.tags,
                            if (progress != null && progress.isNotEmpty()) progress[0]
                            else JobData.EMPTY,
                            row.runAttemptCount
                        )
                    }
            }
            else -> {
                val inputImageData = imageCaptureData as PostviewImage
                var outputImageData: Any = inputImageData
                var imageReader: SafeCloseReader? = null
                try {
                    // This local shadows the constructor's format field, so the YUV and JPEG
                    // checks below test the image's own format.
                    val format = inputImageData.format
                    val imageData = inputImageData.image
                    val rotationDegrees = inputImageData.rotationDegrees
                    if (format == ImageFormat.YUV_420_888) {
                        val image = imageData as FrameSession
                        // Convert the YUV frame to RGBA through a reader sized for the rotated output.
                        val rotated = rotationDegrees % 180 != 0
                        val width = if (rotated) image.height else image.width
                        val height = if (rotated) image.width else image.height
                        imageReader = SafeCloseReader(
                            ImageReaders.createReader(width, height, 1, 2)
                        )
                        // The direct buffer is sized at 4 bytes per pixel of the unrotated frame,
                        // which is 640*480*4 = 1,228,800 bytes for the example above.
                        val rgbImage = ImageProcessingUtil.d(
                            image,
                            imageReader,
                            ByteBuffer.allocateDirect(
                                (image.width *
                                        image.height * 4)
                            ),
                            rotationDegrees,
                            false
                        )
                        // The source frame is closed before the null check, so it is released even
                        // when no RGB image comes back.
                        image.close()
                        if (rgbImage == null) {
                            throw ImageConversionException(
                                "Can't covert YUV to RGB",
                                null
                            )
                        }
                        // The bitmap is built from rgbImage first, and only after that is rgbImage
                        // closed.
                        outputImageData = LazyProvider.toBitmap(rgbImage)
                        rgbImage.close()
                    } else if (format == ImageFormat.JPEG) {
                        val image = imageData as FrameSession
                        val bitmap = LazyProvider.toBitmap(image)
                        image.close()
                        val matrix = Matrix()
                        matrix.postRotate(rotationDegrees.toFloat())
                        outputImageData = Bitmap.createBitmap(
                            bitmap, 0, 0,
                            bitmap.width, bitmap.height, matrix, true
                        )
                    } else {
                        // Other formats throw IllegalArgumentException, which the catch below does
                        // not intercept.
                        throw IllegalArgumentException(
                            "Invalid postview image format : " +
                                    inputImageData.format
                        )
                    }
                } catch (e: UnsupportedOperationException) {
                    // Only UnsupportedOperationException is rewrapped, and the message names YUV
                    // for YUV_420_888 input and JPEG for every other format.
                    val errorFormat =
                        if (inputImageData.format == ImageFormat.YUV_420_888) "YUV" else "JPEG"
                    throw ImageConversionException(
                        "Can't convert $errorFormat to bitmap",
                        e
                    )
                } finally {
                    // This runs on success and on failure, and for JPEG input the reader was never
                    // created and is still null.
                    imageReader?.close()
                }
                outputImageData
            }
        }
    }

    /**
     * System.loadLibrary throws UnsatisfiedLinkError when loading fails, so true is returned only
     * after a successful load.
     */
    override fun loadNativeLibrary(libraryName: String): Boolean {
        System.loadLibrary(libraryName)
        return true
    }

    override fun createState(): Any {
        return StateHolder()
    }

    override fun resolveProvider(context: Context, moduleId: String, handle: VersionSource):
            ModuleChoice {
        val e1 = ModuleChoice()
        // Obtain the local version
        val localVersion: Int = handle.getLocalVersion(
            context,
            moduleId
        )
        e1.localVersion = localVersion
        // The remote lookup gets true as its flag only when getLocalVersion returned 0.
        val cloudVersion =
            if (localVersion != 0) handle.getRemoteVersion(
                context,
                moduleId,
                false
            ) else handle.getRemoteVersion(
                context,
                moduleId,
                true
            )
        e1.remoteVersion = cloudVersion
        // 0 when neither version exists, -1 to keep the local one, 1 to use the remote one
        e1.selection =
            when {
                localVersion == 0 && cloudVersion == 0 -> 0
                // Worked cases: local 5 with remote 5 gives -1 because ties keep the local
                // version, local 3 with remote 5 gives 1, and local 0 with remote 2 gives 1.
                localVersion >= cloudVersion -> -1
                else -> 1
            }
        return e1
    }

    /**
     * Each call builds a new SettableResult and calls complete on it with Errors.NULL_VALUE and
     * null before returning it.
     */
    override fun get(): Any {
        val error = Errors.NULL_VALUE
        val holder: ResultHolder = SettableResult()
        holder.complete(error, null)
        return holder
    }

    companion object {
        @JvmField
        var instance: ImageConverter? = null

        /**
         * Drops the first character of the link path and parses the rest, so a path of /3 yields
         * 3. A null path makes checkNotNull throw IllegalStateException, and non-numeric text
         * throws NumberFormatException.
         */
        @JvmStatic
        fun parseIndex(link: DeepLink): Int =
            checkNotNull(link.uri.path).let { it.substring(1) }.let(String::toInt)
    }
}
