/*
 * Turns a Bitmap into a JPEG file in app storage and returns a content Uri from the app's
 * FileProvider, either at a fixed quality or under a size limit in KB; it also decodes Bitmaps
 * from Uris and loads URLs into ImageViews through Glide. saveBitmapByOption picks the
 * fixed-quality or size-limited path from a CompressionSetting. Both paths encode in memory, then
 * pass the bytes to writeBytesToPictureFile and wrap the resulting file with
 * FileProvider.getUriForFile. The size-limited path also reads the source Uri's byte size, so that
 * an output never grows past an original that was already under the limit. No state is kept
 * between calls.
 */
package app.image

import app.core.UriFiles
import app.settings.CompressionMode
import app.settings.CompressionSetting

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.TypedValue
import android.widget.ImageView

import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

object ImageUtils {

    /**
     * Returns null when writing or wrapping the file fails. Otherwise it returns the encoded
     * result, which can still exceed the limit when even quality 0 is too big.
     */
    fun compressToLimitKb(
        context: Context,
        bitmap: Bitmap,
        kb: Int,
        uri: Uri?
    ): Uri? {
        // For example, kb = 500 gives 512000 bytes.
        val maxBytes = kb * 1024
        var fileSizeBytes: Long? = null
        uri.toString()

        // The source size stays null when uri is null, when the query finds no row, or when any
        // step throws, because the exception is swallowed.
        if (uri != null) {
            try {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)
                        fileSizeBytes = cursor.getLong(index)
                    }
                }
                // 如果 content Uri 读不到，就尝试把 Uri 转为本地文件再读大小
                if (fileSizeBytes == null || fileSizeBytes!! <= 0L) {
                    UriFiles.uriToFile(context, uri)?.let { file -> fileSizeBytes = file.length() }
                }
            } catch (e: Exception) { e.message }
        }

        val baos = ByteArrayOutputStream()
        // Quality 100 is the starting point, and every later branch only re-encodes at a lower
        // quality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        var bytes = baos.toByteArray()
        val originalSizeBytes = bytes.size

        when {
            // 情况1：原图大小已知且 original < limit -> 编码大于原图时控制在原图大小以内
            fileSizeBytes != null && fileSizeBytes!! > 0L && fileSizeBytes!! < maxBytes -> {
                // Example: with a known 300 KB original and a 500 KB limit, a 700 KB encoding
                // would pass the limit, but here it is searched down to at most 307200 bytes, so
                // the output is not larger than the input.
                if (bytes.size > fileSizeBytes!!) {
                    // 编码很大 -> 把生成文件控制在 original 大小以内
                    val targetBytes = fileSizeBytes!!
                    val targetKb = (targetBytes / 1024)
                    if (bytes.size > targetBytes.toInt()) {
                        var low = 0
                        var high = 100
                        var best = 0
                        var mid = 100
                        // The search assumes JPEG size grows with quality. Trace: mid starts at
                        // 100; if that is too big, high becomes 99 and mid becomes 49. A fit at 49
                        // sets best to 49, low to 50 and mid to 74, and so on until low passes
                        // high, which takes about seven encodes.
                        while (low <= high) {
                            baos.reset()
                            bitmap.compress(Bitmap.CompressFormat.JPEG, mid, baos)
                            val size = baos.toByteArray().size
                            if (size <= targetBytes.toInt()) {
                                best = mid
                                low = mid + 1
                            } else {
                                high = mid - 1
                            }
                            mid = (low + high) / 2
                        }
                        baos.reset()
                        // If no quality fits, best keeps 0, so the result can still exceed the
                        // target. The check below allows for that.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, best.coerceIn(0, 100), baos)
                        bytes = baos.toByteArray()
                        val finalKb = bytes.size / 1024
                        if (bytes.size <= targetBytes) {
                            // 已达到小于原图大小的目标
                        } else {
                            // 编码仍略大于原图
                        }
                    } else {
                        // 编码已经 <= targetBytes，不再处理
                    }
                } else {
                    // 已小于 original，不做处理
                }
            }

            // 其余情况：编码超出 limit 时压到 limit；否则编码大于已知原图大小时压到原图以内
            else -> {
                // This branch is also reached when the source size is unknown or is at least the
                // limit. A source exactly equal to maxBytes lands here, not in the first case.
                if (bytes.size > maxBytes) {
                    // 直接压到 limit
                    var low = 0
                    var high = 100
                    var mid = 100
                    // This search ends with high at the highest quality that fits maxBytes.
                    while (low <= high) {
                        baos.reset()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, mid, baos)
                        val size = baos.toByteArray().size
                        if (size > maxBytes) {
                            high = mid - 1
                        } else {
                            low = mid + 1
                        }
                        mid = (low + high) / 2
                    }
                    baos.reset()
                    // If even quality 0 is too large, high ends at -1 and coerceIn turns it into
                    // 0, so the output can still exceed maxBytes.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, high.coerceIn(0,100), baos)
                    bytes = baos.toByteArray()
                } else if (fileSizeBytes != null && fileSizeBytes!! > 0L && bytes.size > fileSizeBytes!!) {
                    // 编码 <= limit 但大于原图 -> 压到原图大小以内
                    val targetBytes = fileSizeBytes!!
                    val targetKb = (targetBytes / 1024)
                    var low = 0
                    var high = 100
                    var best = 0
                    var mid = 85
                    while (low <= high) {
                        baos.reset()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, mid, baos)
                        val size = baos.toByteArray().size
                        if (size <= targetBytes) {
                            best = mid
                            low = mid + 1
                        } else {
                            high = mid - 1
                        }
                        mid = (low + high) / 2
                    }
                    baos.reset()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, best.coerceIn(0, 100), baos)
                    bytes = baos.toByteArray()
                    val finalKb = bytes.size / 1024
                } else {
                    // 编码 <= limit 且 fileSize 未知/不满足前一情况，直接使用当前编码
                }
            }
        }
        // 写入应用目录并返回可共享 Uri
        val savedFile = writeBytesToPictureFile(context, bytes)
        if (savedFile != null) {
            try {
                // The authority must match the provider declared for this package. getUriForFile
                // throws IllegalArgumentException when the file lies outside the provider's
                // configured paths, and that case falls through to return null.
                return FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.provider",
                    savedFile
                )
            } catch (e: IllegalArgumentException) {
            }
        }
        return null
    }

    /**
     * Quality outside 0..100 is clamped, so 120 encodes at 100 and -5 encodes at 0. Returns null
     * if writing or the FileProvider lookup fails.
     */
    fun saveBitmapWithQuality(context: Context, bitmap: Bitmap, quality: Int): Uri? {
        val q = quality.coerceIn(0, 100)
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, q, baos)
        val bytes = baos.toByteArray()
        val savedFile = writeBytesToPictureFile(context, bytes)
        return if (savedFile != null) {
            try {
                FileProvider.getUriForFile(context, "${context.packageName}.provider", savedFile)
            } catch (e: IllegalArgumentException) {
                null
            }
        } else null
    }

    fun loadImageInto(
        imageView: ImageView,
        imageUrl: String?,
        listener: OnImageLoadListener,
    ) {
        // The mode is picked by position as the enum's second constant, so reordering
        // ImageCacheStrategy changes which branch runs.
        val mode = ImageCacheStrategy.values()[1]
        val size = 24f
        // The target size is fixed at 24 dp, converted to pixels for the current screen.
        val px = dpToPx(size, imageView.context)

        val diskCache = DiskCacheStrategy.NONE
        // Every branch resizes to px by px. The three non-circle branches also turn off Glide's
        // disk cache, while the circle branch keeps whatever disk setting the shared options
        // carry. Because this when is an expression, a new ImageCacheStrategy constant needs a
        // branch here.
        val options: RequestOptions = when (mode) {
            ImageCacheStrategy.CENTER_INSIDE ->
                RequestOptions().diskCacheStrategy(diskCache).centerInside().override(px, px)

            ImageCacheStrategy.CENTER_CROP ->
                RequestOptions().diskCacheStrategy(diskCache).centerCrop().override(px, px)

            // The shared circle-crop options, created and locked on first use
            ImageCacheStrategy.CIRCLE_CROP -> RequestOptions.circleCropTransform().override(px, px)

            ImageCacheStrategy.FIT_CENTER ->
                RequestOptions().diskCacheStrategy(diskCache).fitCenter().override(px, px)
        }

        // listener() drops any listeners already on the request, leaving only this one.
        Glide.with(imageView).asBitmap().load(imageUrl).apply(options)
            .listener(LoadRequestListener(1))
            .into(DefaultStyles(imageView, listener))
    }

    /**
     * applyDimension multiplies by the display density and toInt truncates, so 24 dp at density
     * 1.3125 gives 31.5, which becomes 31.
     */
    fun dpToPx(dp: Float, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    /**
     * 尝试从 content Uri 解码为 Bitmap，兼容低版本（使用 MediaStore）和新版本（ImageDecoder）
     */
    fun decodeBitmapFromUri(context: Context, uri: Uri): Bitmap? {
        // From API 28 (P) on, ImageDecoder is used; older versions use the deprecated MediaStore
        // call. Any exception, such as a missing or unreadable Uri, yields null.
        return try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val src = ImageDecoder.createSource(context.contentResolver, uri)
                ImageDecoder.decodeBitmap(src)
            } else {
                @Suppress("DEPRECATION")
                MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
            }
        } catch (e: Exception) { e.message; null }
    }

    /**
     * saveBitmapByOption: 根据选项保存 Bitmap，返回可共享的 content Uri 或 null
     * 使用示例：
     * val bitmap = decodeBitmapFromUri(context, inputUri)
     * val outUri = saveBitmapByOption(context, bitmap, CompressionSetting(CompressionMode.QUALITY, 85), inputUri)
     */
    fun saveBitmapByOption(
        context: Context,
        bitmap: Bitmap,
        imageOutputQuality: CompressionSetting,
        uri: Uri?,
    ): Uri? {
        // value means JPEG quality in QUALITY mode and a KB limit in LIMIT mode. uri is read only
        // in LIMIT mode, to learn the source size.
        return when (imageOutputQuality.mode) {
            CompressionMode.QUALITY -> saveBitmapWithQuality(
                context,
                bitmap,
                imageOutputQuality.value
            )

            CompressionMode.LIMIT -> compressToLimitKb(
                context,
                bitmap,
                imageOutputQuality.value,
                uri
            )
        }
    }

    /**
     * Returns the written file, or null when anything throws.
     */
    fun writeBytesToPictureFile(context: Context, bytes: ByteArray): File? {
        return try {
            // Names carry the second plus a random suffix, so saves within the same second write
            // distinct files.
            val fileName = "IMG_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())}_${UUID.randomUUID()}.jpg"

            // API 29 及以上写入缓存目录
            val baseDir: File? = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // API 29 and up uses the internal cache directory. Below that, the app's external
                // Pictures directory is used. The FileProvider paths must cover whichever
                // directory is used, or the callers' getUriForFile calls fail.
                context.cacheDir
            } else {
                // 对于 API <29，优先写入应用私有 Pictures 目录
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            }

            val file = File(baseDir, fileName)
            file.absolutePath
            // Missing directories are created first. The mkdirs result is not checked, so a
            // failure surfaces as an exception from the stream below and the method returns null.
            file.parentFile?.let { dir ->
                if (!dir.exists()) {
                    val made = dir.mkdirs()
                } else {
                    dir.absolutePath
                }
            }

            if (file.exists()) {
                file.absolutePath
            }
            // FileOutputStream truncates any existing file with the same name, and use closes the
            // stream even if write throws.
            FileOutputStream(file).use { it.write(bytes) }

            if (file.exists()) {
                file.absolutePath
                val sizeAfter = file.length()
            }
            file
        } catch (e: Exception) {
            null
        }
    }

}
