/*
 * Runs a full-screen CameraX capture for one side of an ID card and returns a saved image to the
 * screen that launched it. onCreate reads capture options from the launching Intent and may look
 * up retake and confirm button styling for a screen row. It then wires the buttons and binds a
 * back-camera preview and ImageCapture once the camera provider resolves. Tapping the capture icon
 * passes the captured frame to a MultiTaskRunnable whose callback targets this activity. Retake
 * calls showCameraView to restore the live preview, and confirm calls returnImageResult, which
 * saves capturedBitmap and finishes with RESULT_OK.
 */
package com.garnelor.jallelor.takeimagewithframe

import app.base.BaseActivity
import display.DisplayMetricsCache
import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.ScreenUtils
import app.image.ImageUtils
import app.tasks2.MultiTaskRunnable
import imagecapture.CaptureCallback
import imagecapture.CaptureSink

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.garnelor.jallelor.R
import com.garnelor.jallelor.model.ButtonField
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.ImageInputRow
import com.garnelor.jallelor.model.ImagesInputRow
import com.garnelor.jallelor.model.PhotoPreviewButtons

class TakeIdCardImageActivity : BaseActivity() {

    /**
     * Assigned only by bindCamera, so it stays uninitialized until the camera provider future
     * completes.
     */
    lateinit var imageCapture: ImageCapture
    /**
     * Read by returnImageResult; while it is null the confirm action does nothing.
     */
    var capturedBitmap: Bitmap? = null

    lateinit var frameImageView: ImageView
    lateinit var tvDescriptionTitle: TextView
    lateinit var tvDescriptionBody: TextView
    lateinit var llCapturedFooter: LinearLayout
    lateinit var btnFirst: Button
    lateinit var btnSecond: Button
    lateinit var img_camera_capture: ImageView
    lateinit var preview_view: androidx.camera.view.PreviewView
    lateinit var overlay_layout: ConstraintLayout
    lateinit var clToolbar: ConstraintLayout
    lateinit var captured_image_view: ImageView
    lateinit var llFooter: LinearLayout
    lateinit var ivClose: ImageView

    /**
     * Only chooses between "Front" and "Back" in the title text.
     */
    var isFrontId = true
    /**
     * Quality passed to saveBitmapWithQuality; it defaults to 100 when the extra is absent.
     */
    var imageQuality = 100
    /**
     * Target size passed to compressToLimitKb; null skips that step, and the image is saved at
     * imageQuality directly.
     */
    var compressSize: Int? = null
    var sizeLimit: Int? = null
    var screenName: String? = null
    var rowId: String? = null
    var retakeButton: ButtonField? = null
    var confirmButton: ButtonField? = null
    /**
     * An empty value means metadata gave no layout, so the default button wiring below is used.
     */
    var buttonPosition: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_id_card_camera)

        frameImageView = findViewById(R.id.frameImageId)
        tvDescriptionTitle = findViewById(R.id.textView11)
        tvDescriptionBody = findViewById(R.id.fulfil_face_recognize)
        llCapturedFooter = findViewById(R.id.capturedFooter)
        btnFirst = findViewById(R.id.callSupportBtn)
        btnSecond = findViewById(R.id.tryAgainButton)
        img_camera_capture = findViewById(R.id.captureIcon)
        preview_view = findViewById(R.id.previewView)
        overlay_layout = findViewById(R.id.constraintLayout3)
        clToolbar = findViewById(R.id.movementsToolBar)
        captured_image_view = findViewById(R.id.faceImage)
        llFooter = findViewById(R.id.capturedFooter2)
        ivClose = findViewById(R.id.closeIcon)

        intent?.let {
            isFrontId = it.getBooleanExtra("isFrontID", true)
            imageQuality = it.getIntExtra("imageQuality", 100)
            // An extra of -1 is treated like a missing one: compressSize=-1 gives null, while
            // compressSize=200 gives 200.
            compressSize = if (it.hasExtra("compressSize")) {
                val v = it.getIntExtra("compressSize", -1)
             if (v==-1) null else  v
            } else null
            sizeLimit = it.getIntExtra("sizeLimit", DEFAULT_VALUE)


            screenName = it.getStringExtra("screenname")
            rowId = it.getStringExtra("rowId")
        }

        // A sizeLimit of 0, whether passed explicitly or defaulted, becomes null.
        if (sizeLimit == DEFAULT_VALUE) sizeLimit = null

        // The metadata lookup needs both keys non-empty; otherwise retakeButton and confirmButton
        // stay null and the default wiring applies.
        if (!screenName.isNullOrEmpty() && !rowId.isNullOrEmpty()) {
            val setting = ScreenUtils.findFieldMetadata(screenName!!, rowId!!)
            val row = setting?.row
            // Both row types expose photoPreviewButtons the same way; any other row type, or a
            // null row, leaves the button fields untouched.
            when (row) {
                is ImageInputRow -> {
                    val buttons = row.photoPreviewButtons
                    retakeButton = buttons?.retakeButton
                    confirmButton = buttons?.confirmButton
                    buttonPosition = buttons?.buttonPosition ?: ""
                }

                is ImagesInputRow -> {
                    val buttons = row.photoPreviewButtons
                    retakeButton = buttons?.retakeButton
                    confirmButton = buttons?.confirmButton
                    buttonPosition = buttons?.buttonPosition ?: ""
                }

                else -> {}
            }
        }

        ivClose.setOnClickListener { finish() }

        // Produces "Front of the ID card" or "Back of the ID card".
        tvDescriptionTitle.text = (if (isFrontId) "Front" else "Back") + " of the ID card"
        tvDescriptionBody.text = "Keep your ID card within the rectangle area"

        // Custom styling needs all three values; if any one is missing, the buttons keep their
        // layout styling and the else branch wires them.
        if (retakeButton != null && confirmButton != null && buttonPosition.isNotEmpty()) {
            // Vertical puts confirm in btnFirst and retake in btnSecond; any other position value
            // is treated as horizontal, with the order swapped.
            if (buttonPosition == PhotoPreviewButtons.ButtonPosition.VERTICAL.value) {
                llCapturedFooter.orientation = LinearLayout.VERTICAL
                applyButtonStyle(btnFirst, confirmButton!!)
                applyButtonStyle(btnSecond, retakeButton!!)
                btnFirst.setOnClickListener { returnImageResult() }
                btnSecond.setOnClickListener { showCameraView() }
            } else {
                llCapturedFooter.orientation = LinearLayout.HORIZONTAL
                applyButtonStyle(btnFirst, retakeButton!!)
                applyButtonStyle(btnSecond, confirmButton!!)
                btnFirst.setOnClickListener { showCameraView() }
                btnSecond.setOnClickListener { returnImageResult() }
            }
        } else {
            // Same wiring as the horizontal case, with btnFirst retaking and btnSecond confirming,
            // but without applyButtonStyle.
            btnFirst.setOnClickListener { showCameraView() }
            btnSecond.setOnClickListener { returnImageResult() }
        }

        val cameraProviderFuture = ProcessCameraProvider.getInstance(applicationContext)

        // The listener runs on the main executor only after the future completes, so get() returns
        // the resolved provider without waiting, and bindCamera runs on the main thread.
        cameraProviderFuture.addListener(
            Runnable { bindCamera(cameraProviderFuture.get()) },
            ContextCompat.getMainExecutor(applicationContext)
        )

        img_camera_capture.setOnClickListener {
            // imageCapture is assigned only in bindCamera, so a tap before the camera provider has
            // resolved is ignored.
            if (!::imageCapture.isInitialized) return@setOnClickListener
            // onCaptureSuccess is delivered on the main executor; onError is not overridden, so a
            // failed capture leaves the screen as it is.
            imageCapture.takePicture(
                ContextCompat.getMainExecutor(applicationContext),
                object : ImageCapture.OnImageCapturedCallback() {
                    override fun onCaptureSuccess(image: ImageProxy) {
                        // Task 14 (kind 0) decodes the JPEG, crops it to frameImageView, closes the
                        // proxy and shows the crop in place of the preview.
                        MultiTaskRunnable(14, CaptureSink(ContextCompat.getMainExecutor(applicationContext), CaptureCallback(0, this@TakeIdCardImageActivity)), image).run()
                    }
                }

            )
        }
    }

    /**
     * The lens is always the back camera; getLensFacing supplies only the aspect ratio, which both
     * capture and preview share so the captured frame matches the framed preview.
     */
    fun bindCamera(cameraProvider: ProcessCameraProvider) {
        val size = getLensFacing()
        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
        val imageCaptureBuilder = ImageCapture.Builder()
        imageCaptureBuilder.setTargetAspectRatio(size)

        imageCapture = imageCaptureBuilder.build()

        val previewBuilder = Preview.Builder()
        previewBuilder.setTargetAspectRatio(size)
        val preview = previewBuilder.build()

        preview.setSurfaceProvider(preview_view.surfaceProvider)
        // Binding to this activity's lifecycle starts and stops the camera together with the
        // activity.
        cameraProvider.bindToLifecycle(this, cameraSelector, imageCapture, preview)
    }

    fun returnImageResult() {
        // With no captured image yet, it returns without a result and the activity stays open.
        val bmp = capturedBitmap ?: return
        // If compressToLimitKb returns null, the image is saved at imageQuality instead, so a
        // compressSize of 200 that cannot be met still yields a saved image.
        val result = if (compressSize != null) {
            ImageUtils.compressToLimitKb(applicationContext, bmp, compressSize!!, null)
                ?: ImageUtils.saveBitmapWithQuality(applicationContext, bmp, imageQuality)
        } else ImageUtils.saveBitmapWithQuality(applicationContext, bmp, imageQuality)
        // If saving also yields null, no result is set and the screen stays open; on success the
        // value goes back under the "data" extra.
        result?.let {
            Intent().apply { putExtra("data", it); setResult(RESULT_OK, this) }
            finish()
        }
    }

    // Screens narrower than 9:16 use a 16:9 capture, all others 4:3.
    fun getLensFacing(): Int {
        val metrics = DisplayMetricsCache.getDisplayMetrics(applicationContext)
        // For 1080x2400 the ratio is 0.45, below 0.5625, giving RATIO_16_9; for 1080x1920 it is
        // exactly 0.5625, not below, giving RATIO_4_3. Missing metrics give 0 and thus 16:9.
        val ratio = metrics?.let { it.widthPixels.toFloat() / it.heightPixels } ?: 0f
        return if (ratio < 9.0f / 16.0f) AspectRatio.RATIO_16_9 else AspectRatio.RATIO_4_3
    }

    /**
     * Restores the live preview and capture controls and hides the captured image and its buttons;
     * capturedBitmap is left unchanged.
     */
    fun showCameraView() {
        preview_view.visibility = View.VISIBLE
        overlay_layout.visibility = View.VISIBLE
        clToolbar.visibility = View.VISIBLE
        llFooter.visibility = View.VISIBLE
        llCapturedFooter.visibility = View.GONE
        captured_image_view.visibility = View.GONE
    }

    companion object {
        /**
         * Sentinel meaning sizeLimit was not set; both the missing-extra default and an explicit 0
         * map to it.
         */
        const val DEFAULT_VALUE = 0
        /**
         * Works in two passes: applyProperties lays out the button's box with the given defaults
         * (match-parent width, wrap-content height, transparent background, and zero padding,
         * margin, corner radius and border width). bindButton then applies text with white, size
         * 14, single-line defaults and a weight of 100.
         */
        fun applyButtonStyle(button: Button, field: ButtonField) {
            FieldViewBinder.applyProperties(
                button,
                field,
                null,
                DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                    height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                    _backgroundColor = "#00000000",
                    _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                    _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                    _cornerRadius = floatArrayOf(0F, 0F, 0F, 0F),
                    _borderColor = "#dddddd",
                    _borderWidthDp = floatArrayOf(0F, 0F, 0F, 0F)
                ),
                null,
                true
            )
            FieldViewBinder.bindButton(
                button = button,
                field = field,
                defaultTextProperties = DefaultTextProperties(
                    textColor = "#ffffff",
                    textSize = 14f,
                    textAlign = 4,
                    textMaxLine = 1
                ),
                weight = 100f
            )
        }
    }
}
