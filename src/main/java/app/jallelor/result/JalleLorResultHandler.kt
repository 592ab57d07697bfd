/*
 * Turns one activity result into an action on the host fragment; the integer kind given at
 * construction picks the branch. Permission results can open the file picker, initialise the map
 * or run a pending location action. An SMS result fills the first PIN row with a code. Image
 * results are compressed, checked against a size limit and then passed to the presenter's
 * completeRequest under the key the fragment stored in pendingResultKey beforehand. That key is
 * read once per result and cleared afterwards, so it must be set before the launcher fires.
 */
package app.jallelor.result

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.garnelor.jallelor.model.Permission
import com.garnelor.jallelor.model.PinInputRow
import com.garnelor.jallelor.model.Row
import app.core.UriFiles
import app.core.launchFilePicker
import app.image.ImageUtils
import app.settings.CompressionSetting
import imagesettings.ImageSetting
import permission.PermissionChecker
import app.jallelor.ui.BaseJalleLorPresenter
import app.jallelor.ui.EnumSwitchMaps
import app.jallelor.ui.JalleLorBaseFragment
import app.jallelor.ui.ScreenUtils
import java.io.File

/**
 * Handles the activity results registered by a [JalleLorBaseFragment].
 * The [Kind] selects which branch runs.
 */
class JalleLorResultHandler(
    val presenter: JalleLorBaseFragment,
    val kind: Int,
) : ActivityResultCallback<Any?> {
    /**
     * Each branch casts result to the type its contract delivers: a permission map, an
     * ActivityResult, a Uri or a List of Uri. A kind paired with the wrong contract fails with
     * ClassCastException at the cast.
     */
    override fun onActivityResult(result: Any?) {
        val host = presenter
        when (kind) {
            // The result maps each requested permission name to whether it was granted. A
            // permission that was not requested is missing from the map and counts as not granted
            // through the ?: false fallbacks.
            Kind.MULTI_MEDIA_PERMISSION -> {
                val map = result as Map<String?, Boolean?>?
                val READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES"
                val READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO"
                val READ_MEDIA_AUDIO = "android.permission.READ_MEDIA_AUDIO"
                val READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE"
                // On Android 13 and later, each media kind is read from its own permission. On
                // older versions all three flags read the single legacy storage entry, so they are
                // always equal there.
                val imageGranted: Boolean =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        (map!![READ_MEDIA_IMAGES] ?: false)
                    } else {
                        (map!![READ_EXTERNAL_STORAGE] ?: false)
                    }
                val videoGranted: Boolean =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        (map!![READ_MEDIA_VIDEO] ?: false)
                    } else {
                        (map[READ_EXTERNAL_STORAGE] ?: false)
                    }
                val audioGranted: Boolean =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        (map!![READ_MEDIA_AUDIO] ?: false)
                    } else {
                        (map[READ_EXTERNAL_STORAGE] ?: false)
                    }
                // The legacy storage grant is checked on every version, so a device on Android 13
                // or later that still reports it also counts as granted.
                val oldStorageGranted = (map!![READ_EXTERNAL_STORAGE] ?: false)

                // One grant of any kind is enough; for example, on Android 13 with only
                // READ_MEDIA_IMAGES granted, the picker still opens. When nothing is granted, no
                // picker opens and nothing else happens.
                if (imageGranted || videoGranted || audioGranted || oldStorageGranted) {
                    host.appName
                    // The allowed file types come from the host's pending file select action; with
                    // no action, an empty list goes to launchFilePicker.
                    val types: List<String> = host.fileSelectAction?.fileTypes
                        ?: emptyList()
                    host.launchFilePicker(types)
                } else {
                    host.appName
                }
            }

            // Handles the SMS consent result. Only RESULT_OK with a message extra leads to a
            // change; every other outcome leaves the screen as it was.
            Kind.SMS -> {
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val data = activityResult.data

                    val message = data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                    host.appName
                    if (message != null) {
                        // "RM0.00" must go before "RM0". Removing "RM0" first would leave ".00",
                        // and its "00" would then be taken as the code.
                        val cleanMessage: String = message
                            .replace("RM0.00", "")
                            .replace("RM0", "")
                        // The code is the first run of digits left after cleaning; for example,
                        // "Pay RM0.00 code 482913" becomes "Pay  code 482913", so 482913 is used.
                        val otpPattern = "(\\d+)".toRegex()
                        val match = otpPattern.find(cleanMessage)
                        val otp = match?.value

                        if (otp != null && otp.isNotEmpty()) {
                            val screenPresenter = host.presenter as BaseJalleLorPresenter
                            // The rows are cloned, so the edit below changes copies, not the list
                            // the presenter already holds.
                            val currentRows: List<Row> = screenPresenter.rows.map{ it.clone() }
                            val firstPinRow: PinInputRow? = currentRows.firstOrNull { it is PinInputRow } as? PinInputRow

                            // Only the first PinInputRow gets the code. If there is none, or a
                            // link in the chain is null, nothing is set, but the cloned list is
                            // still assigned back below.
                            firstPinRow?.pinCode?.text?.description = otp

                            screenPresenter.rows = ArrayList(currentRows) // Triggers UI update
                        }
                    }
                } else {
                    host.appName
                }
            }

            // Reads the current permission level after the settings or permission screen returns;
            // the ActivityResult itself is not inspected.
            Kind.PERMISSION -> {
                val activityResult = result as ActivityResult
                val level: Permission.PermissionLevel =
                    PermissionChecker.checkPermissionLevel(host.context)
                level.toString()
                // The switch map turns the enum ordinal into a case index. Indexes 1 and 2 share
                // the map initialisation, and every other level skips it. The null-safe call means
                // a missing mapView is skipped.
                when (EnumSwitchMaps.`$SwitchMap$com$manja$jallelor$model$Permission$PermissionLevel`[level.ordinal]) {
                    1, 2 -> host.mapView?.initMap()

                    else -> {}
                }
                // The level's value is sent to the host whether or not the map was initialised.
                host.sendPermissionLevel(level.value)
            }

            // Runs only while the host reports a pending current location action. Without one, the
            // result is ignored and the level is not even checked.
            Kind.LOCATION_PERMISSION -> {
                val activityResult = result as ActivityResult
                if (host.hasCurrentLocationAction()) {
                    val level: Permission.PermissionLevel =
                        PermissionChecker.checkPermissionLevel(host.context)
                    level.toString()
                    when (EnumSwitchMaps.`$SwitchMap$com$manja$jallelor$model$Permission$PermissionLevel`[level.ordinal]) {
                        1, 2 -> {
                            // mapView is asserted non-null here, so on the same case indexes as
                            // above it must exist. In both paths the pending action is completed
                            // by its id, so it does not remain pending.
                            host.mapView!!.initMap()
                            // Permission granted - run the pending action
                            (host.presenter as BaseJalleLorPresenter).runLocationAction(
                                host.getCurrentLocationAction
                            )
                            (host.presenter as BaseJalleLorPresenter).completeAction(
                                host.getCurrentLocationAction.id
                            )
                        }

                        else -> {
                            // Permission not granted - complete the action without running it
                            (host.presenter as BaseJalleLorPresenter).completeAction(
                                host.getCurrentLocationAction.id
                            )
                        }
                    }
                }
            }

            // Single picked image. A null uri, returned when nothing was picked, leaves
            // pendingResultKey untouched for a later result.
            Kind.SINGLE_IMAGE -> {
                val uri = result as Uri?
                if (uri != null) {
                    host.appName
                    uri.toString()

                    // The key ties the picked file to the screen field that asked for it. Without
                    // a key, the uri is dropped and nothing is completed.
                    val key = host.pendingResultKey
                    if (key != null) {
                        // The MIME type comes from the content resolver. A null or non-image type
                        // skips compression and forwards the original uri unchanged.
                        val mimeType = host.context?.contentResolver?.getType(uri)
                        if (mimeType != null && mimeType.startsWith("image/")) {
                            // Any failure while copying or sizing the original gives 0 bytes. A
                            // size of 0 later skips the reduction figures but does not stop
                            // compression.
                            val originalFileSizeBytes: Long = try {
                                val originalFile: File? = UriFiles.uriToFile(host.requireContext(), uri)
                                if (originalFile != null) originalFile.length() else 0L
                            } catch (e: Exception) {
                                0L
                            }
                            val KB: Long = 1024

                            try {
                                // Integer division truncates; for example, 1,500,000 bytes gives
                                // 1464 KB.
                                val originalFileSizeKB = originalFileSizeBytes / KB
                                val bitmap: Bitmap? = ImageUtils.decodeBitmapFromUri(host.requireContext(), uri)
                                if (bitmap != null) {
                                    // Both the size metadata and the compression setting are
                                    // looked up on the host's screen by the same pending key.
                                    val fieldMetadata: ImageSetting? = ScreenUtils.findFieldMetadata(host.screen, key)
                                    val compressionSetting: CompressionSetting = ScreenUtils.getCompressionSetting(host.screen, key)

                                    uri.toString()

                                    // The formatted size texts below are computed but not used
                                    if (originalFileSizeKB >= KB) {
                                        "%.2f".format(originalFileSizeKB.toDouble() / KB)
                                    }

                                    val targetSizeKb = fieldMetadata?.targetSizeKb
                                    if (targetSizeKb != null) {
                                        "${targetSizeKb.toInt()} KB"
                                    }

                                    compressionSetting.value.toString()

                                    // A null return from saveBitmapByOption means no processed
                                    // file, and the original uri is completed instead.
                                    val processedUri = ImageUtils.saveBitmapByOption(host.requireContext(), bitmap, compressionSetting, uri)
                                    if (processedUri != null) {
                                        // Calculate compression results
                                        val compressedFile: File? = UriFiles.uriToFile(host.requireContext(), processedUri)
                                        // If the processed uri cannot be turned into a file, its
                                        // size counts as 0 bytes, which always passes the limit
                                        // check below.
                                        val compressedFileSizeBytes = if (compressedFile != null) compressedFile.length() else 0L
                                        val compressedFileSizeKB = compressedFileSizeBytes / KB
                                        processedUri.toString()

                                        if (originalFileSizeKB >= KB) {
                                            "%.2f".format(originalFileSizeKB.toDouble() / KB)
                                        }
                                        if (compressedFileSizeKB >= KB) {
                                            "%.2f".format(compressedFileSizeKB.toDouble() / KB)
                                        }

                                        // Calculate size reduction percentage (for image compression)
                                        if (originalFileSizeBytes > 0) {
                                            // The original > 0 guard avoids dividing by zero. For
                                            // example, 2,000,000 bytes compressed to 500,000 gives
                                            // (1 − 0.25) × 100 = 75.0 percent.
                                            val sizeReductionPercent =
                                                (1.0 - compressedFileSizeBytes.toDouble() / originalFileSizeBytes) * 100
                                            val reductionBytes = originalFileSizeBytes - compressedFileSizeBytes
                                            val reductionKB = reductionBytes / 1024.0
                                            if (reductionBytes > 0) {
                                                "%.2f".format(reductionKB)
                                                "%.1f".format(sizeReductionPercent)
                                            } else if (reductionBytes < 0) {
                                                "%.2f".format(-reductionBytes / 1024.0)
                                                "%.1f".format(-sizeReductionPercent)
                                            }
                                        }

                                        // Check if compressed file exceeds the size limit
                                        if (fieldMetadata != null) {
                                            val customThumbnailSizeKB = fieldMetadata.maxSizeKb
                                            // The limit is compared in bytes; for example,
                                            // maxSizeKb 500 allows up to 512,000 bytes. A file
                                            // exactly at the limit passes.
                                            if (compressedFileSizeBytes > (customThumbnailSizeKB * KB)) {
                                                // Limits up to 1024 KB are shown in KB. Larger ones
                                                // are shown in MB; for example, 2560 KB gives 2.5
                                                // and is shown as "2.50 MB".
                                                val limitMessage = if (customThumbnailSizeKB <= KB) {
                                                    "Compressed image size (" + compressedFileSizeKB + " KB) exceeds limit (" + customThumbnailSizeKB + " KB)"
                                                } else {
                                                    val maxSizeMB = customThumbnailSizeKB.toDouble() / KB
                                                    // A whole number of megabytes drops the decimals;
                                                    // for example, 2048 KB gives 2.0 and is shown as "2
                                                    // MB".
                                                    val maxSizeDisplay = if (maxSizeMB % 1.0 == 0.0) {
                                                        "${maxSizeMB.toInt()}"
                                                    } else {
                                                        "%.2f".format(maxSizeMB)
                                                    }
                                                    "Compressed image size (" + compressedFileSizeKB + " KB) exceeds limit (" + maxSizeDisplay + " MB)"
                                                }
                                                // An oversized image only shows the toast;
                                                // completeRequest is not called, so the field
                                                // receives nothing, but the key is still cleared
                                                // below.
                                                Toast.makeText(host.requireContext(), limitMessage, Toast.LENGTH_LONG).show()
                                            } else {
                                                (host.presenter as BaseJalleLorPresenter).completeRequest(processedUri, key)
                                            }
                                        } else {
                                            (host.presenter as BaseJalleLorPresenter).completeRequest(processedUri, key)
                                        }
                                    } else {
                                        (host.presenter as BaseJalleLorPresenter).completeRequest(uri, key)
                                    }
                                } else {
                                    (host.presenter as BaseJalleLorPresenter).completeRequest(uri, key)
                                }
                            } catch (e: Exception) {
                                // Any exception while decoding, looking up settings, compressing
                                // or sizing falls back to completing with the original uri.
                                e.message
                                (host.presenter as BaseJalleLorPresenter).completeRequest(uri, key)
                            }
                        } else {
                            (host.presenter as BaseJalleLorPresenter).completeRequest(uri, key)
                        }
                        // Cleared on every path that had a key: completed, forwarded unchanged, or
                        // rejected for size.
                        host.pendingResultKey = null
                    }
                }
            }

            else -> { // multiple images
                // Reached by any kind outside the listed constants, and it expects a list of
                // picked uris. A null list leaves the key untouched.
                val uris = result as List<Uri>?
                if (uris != null) {
                    host.appName
                    uris.size
                    // One key serves every uri in the list, so each completeRequest call targets
                    // the same field.
                    val key = host.pendingResultKey
                    if (key != null) {
                        // Each uri goes through the same steps as a single image on its own. One
                        // image over the limit only shows a toast for itself, and the others are
                        // still completed.
                        for (uri in uris) {
                            val mimeType = host.context?.contentResolver?.getType(uri)
                            if (mimeType != null && mimeType.startsWith("image/")) {
                                val originalFileSizeBytes: Long = try {
                                    val originalFile: File? = UriFiles.uriToFile(host.requireContext(), uri)
                                    if (originalFile != null) originalFile.length() else 0L
                                } catch (e: Exception) {
                                    0L
                                }
                                val KB: Long = 1024

                                try {
                                    val originalFileSizeKB = originalFileSizeBytes / KB
                                    val bitmap: Bitmap? = ImageUtils.decodeBitmapFromUri(host.requireContext(), uri)
                                    if (bitmap != null) {
                                        val fieldMetadata: ImageSetting? = ScreenUtils.findFieldMetadata(host.screen, key)
                                        val compressionSetting: CompressionSetting = ScreenUtils.getCompressionSetting(host.screen, key)

                                        uri.toString()

                                        // The formatted size texts below are computed but not used
                                        if (originalFileSizeKB >= KB) {
                                            "%.2f".format(originalFileSizeKB.toDouble() / KB)
                                        }

                                        val targetSizeKb = fieldMetadata?.targetSizeKb
                                        if (targetSizeKb != null) {
                                            "${targetSizeKb.toInt()} KB"
                                        }

                                        compressionSetting.value.toString()

                                        val processedUri = ImageUtils.saveBitmapByOption(host.requireContext(), bitmap, compressionSetting, uri)
                                        if (processedUri != null) {
                                            // Calculate compression results
                                            val compressedFile: File? = UriFiles.uriToFile(host.requireContext(), processedUri)
                                            val compressedFileSizeBytes = if (compressedFile != null) compressedFile.length() else 0L
                                            val compressedFileSizeKB = compressedFileSizeBytes / KB
                                            processedUri.toString()

                                            if (originalFileSizeKB >= KB) {
                                                "%.2f".format(originalFileSizeKB.toDouble() / KB)
                                            }
                                            if (compressedFileSizeKB >= KB) {
                                                "%.2f".format(compressedFileSizeKB.toDouble() / KB)
                                            }

                                            // Calculate size reduction percentage (for image compression)
                                            if (originalFileSizeBytes > 0) {
                                                val sizeReductionPercent =
                                                    (1.0 - compressedFileSizeBytes.toDouble() / originalFileSizeBytes) * 100
                                                val reductionBytes = originalFileSizeBytes - compressedFileSizeBytes
                                                val reductionKB = reductionBytes / 1024.0
                                                if (reductionBytes > 0) {
                                                    "%.2f".format(reductionKB)
                                                    "%.1f".format(sizeReductionPercent)
                                                } else if (reductionBytes < 0) {
                                                    "%.2f".format(-reductionBytes / 1024.0)
                                                    "%.1f".format(-sizeReductionPercent)
                                                } else {
                                                    originalFileSizeBytes / KB
                                                }
                                            }

                                            // Check if compressed file exceeds the size limit
                                            if (fieldMetadata != null) {
                                                val customThumbnailSizeKB = fieldMetadata.maxSizeKb
                                                // The size limit is applied per image, not to the
                                                // combined size of the list.
                                                if (compressedFileSizeBytes > (customThumbnailSizeKB * KB)) {
                                                    val limitMessage = if (customThumbnailSizeKB <= KB) {
                                                        "Compressed image size (" + compressedFileSizeKB + " KB) exceeds limit (" + customThumbnailSizeKB + " KB)"
                                                    } else {
                                                        val maxSizeMB = customThumbnailSizeKB.toDouble() / KB
                                                        val maxSizeDisplay = if (maxSizeMB % 1.0 == 0.0) {
                                                            "${maxSizeMB.toInt()}"
                                                        } else {
                                                            "%.2f".format(maxSizeMB)
                                                        }
                                                        "Compressed image size (" + compressedFileSizeKB + " KB) exceeds limit (" + maxSizeDisplay + " MB)"
                                                    }
                                                    Toast.makeText(host.requireContext(), limitMessage, Toast.LENGTH_LONG).show()
                                                } else {
                                                    (host.presenter as BaseJalleLorPresenter).completeRequest(processedUri, key)
                                                }
                                            } else {
                                              (host.presenter as BaseJalleLorPresenter).completeRequest(processedUri, key)
                                            }
                                        } else {
                                            (host.presenter as BaseJalleLorPresenter).completeRequest(uri, key)
                                        }
                                    } else {
                                        (host.presenter as BaseJalleLorPresenter).completeRequest(uri, key)
                                    }
                                } catch (e: Exception) {
                                    e.message
                                    (host.presenter as BaseJalleLorPresenter).completeRequest(uri, key)
                                }
                            } else {
                                (host.presenter as BaseJalleLorPresenter).completeRequest(uri, key)
                            }
                        }
                        // Cleared once, after the whole list. An empty list completes nothing but
                        // still clears the key.
                        host.pendingResultKey = null
                    }
                }
            }
        }
    }

    /**
     * Integer codes passed to the constructor to choose a branch in onActivityResult. A value not
     * listed here falls through to the multiple image branch.
     */
    object Kind {
        const val SINGLE_IMAGE = 4
        const val PERMISSION = 2
        const val MULTI_MEDIA_PERMISSION = 0
        const val SMS = 1
        const val LOCATION_PERMISSION = 3
    }
}
