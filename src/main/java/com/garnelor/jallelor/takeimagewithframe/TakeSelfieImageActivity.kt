/*
 * Wires the views and click handlers first, then gets the camera provider asynchronously and binds
 * capture, preview and analysis to this activity's lifecycle. Live frames and the taken photo both
 * pass through analyzeImage, which runs one face check at a time by way of the analyzing flag. The
 * analyzer skips frames while the captured image is shown, and Retake hides it again, so face
 * checks resume. Confirm hands capturedBitmap to ImageUtils and finishes with the saved result.
 */
package com.garnelor.jallelor.takeimagewithframe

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
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import app.image.ImageUtils
import camera.CaptureType
import com.garnelor.jallelor.R
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import display.DisplayMetricsCache
import face.capture.FaceCaptureCallback

/**
 * Takes a selfie framed by frame_view: preview frames are checked for a face (FaceCaptureCallback)
 * and the capture button is enabled while one fits; the taken photo is cropped to the frame and,
 * once confirmed, saved per the row's quality or size limit and returned as "data".
 */
class TakeSelfieImageActivity : BaseActivity() {

    /**
     * Assigned only in the provider future's listener in onCreate, so it must not be read before
     * that listener has run.
     */
    lateinit var cameraProvider: ProcessCameraProvider
    /**
     * Built in bindCamera. The capture icon starts disabled through resetCaptureState, and
     * analysis frames arrive only after binding, so a click normally comes after this is set.
     */
    lateinit var imageCapture: ImageCapture
    var capturedBitmap: Bitmap? = null
    /**
     * Cleared at the start of every analyzeImage call, so it never holds results left over from an
     * earlier frame.
     */
    val faceResultHolder = ArrayList<Boolean>()

    lateinit var preview_view: PreviewView
    lateinit var overlay_layout: ConstraintLayout
    lateinit var frame_view: View
    lateinit var img_frame_view: ImageView
    lateinit var clToolbar: ConstraintLayout
    lateinit var llFooter: LinearLayout
    lateinit var llCapturedFooter: LinearLayout
    lateinit var captured_image_view: ImageView
    lateinit var img_camera_capture: ImageView
    lateinit var tvDescriptionTitle: TextView
    lateinit var tvDescriptionBody: TextView
    lateinit var btnRetake: Button
    lateinit var btnConfirm: Button
    lateinit var ivClose: ImageView

    val faceDetectedTitle = "Face detected"
    val faceDetectedBody = "Hold still and take the photo"
    val defaultTitle = "Take a selfie"
    val defaultBody = "Keep your face within the frame"

    var cameraType = CaptureType.selfie_front
    var imageQuality = 100
    var compressSize: Int? = null
    /**
     * True from the start of analyzeImage until detection succeeds or fails. The analyzer and the
     * ML Kit listeners all run on the main thread, so this check does not race.
     */
    var analyzing = false
    /**
     * Lazy, so the detector is built on the first analyzed frame. onDestroy builds it just to
     * close it if no frame ever came.
     */
    private val faceDetector by lazy {
        FaceDetection.getClient(FaceDetectorOptions.Builder().setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL).build())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selfie_camera)

        preview_view = findViewById(R.id.previewView)
        overlay_layout = findViewById(R.id.constraintLayout3)
        frame_view = findViewById(R.id.frame_view)
        img_frame_view = findViewById(R.id.img_frame_view)
        clToolbar = findViewById(R.id.movementsToolBar)
        llFooter = findViewById(R.id.capturedFooter2)
        llCapturedFooter = findViewById(R.id.capturedFooter)
        captured_image_view = findViewById(R.id.faceImage)
        img_camera_capture = findViewById(R.id.captureIcon)
        tvDescriptionTitle = findViewById(R.id.textView11)
        tvDescriptionBody = findViewById(R.id.fulfil_face_recognize)
        btnRetake = findViewById(R.id.callSupportBtn)
        btnConfirm = findViewById(R.id.tryAgainButton)
        ivClose = findViewById(R.id.closeIcon)

        intent?.let {
            cameraType = CaptureType.fromName(it.getStringExtra("selfieCameraType"))
            imageQuality = it.getIntExtra("imageQuality", 100)
            // -1 and a missing extra both mean no size target.
            compressSize = it.getIntExtra("compressSize", -1).takeIf { v -> v != -1 }
        }

        ivClose.setOnClickListener { finish() }
        // Returns to the live preview with capture disabled until a face is found again.
        btnRetake.setOnClickListener { showCameraView() }
        btnConfirm.setOnClickListener { returnImageResult() }
        // The activity opens in the no-face state, so a photo can't be taken before a face has
        // been checked.
        resetCaptureState()

        img_camera_capture.setOnClickListener {
            // The taken photo goes through the same face check with capture = true. On a capture
            // error, the screen falls back to the no-face state and the user waits for the next
            // detected face.
            imageCapture.takePicture(
                ContextCompat.getMainExecutor(applicationContext),
                object : ImageCapture.OnImageCapturedCallback() {
                    override fun onCaptureSuccess(image: ImageProxy) {
                        analyzeImage(image, true, image.imageInfo.rotationDegrees)
                    }

                    override fun onError(exception: ImageCaptureException) {
                        resetCaptureState()
                    }
                }
            )
        }

        val cameraProviderFuture = ProcessCameraProvider.getInstance(applicationContext)
        cameraProviderFuture.addListener(
            Runnable {
                // get() does not block here, because the listener runs only after the future has
                // completed.
                cameraProvider = cameraProviderFuture.get()
                bindCamera(cameraProvider)
            },
            ContextCompat.getMainExecutor(applicationContext)
        )
    }

    fun bindCamera(cameraProvider: ProcessCameraProvider) {
        val ratio = determineAspectRatio()
        // Only selfie_back uses the back camera; selfie_front and selfie_both face the user.
        val cameraSelector = if (cameraType == CaptureType.selfie_back) CameraSelector.DEFAULT_BACK_CAMERA
        else CameraSelector.DEFAULT_FRONT_CAMERA
        // Capture, preview and analysis share one ratio so that the photo matches the framing the
        // user saw.
        imageCapture = ImageCapture.Builder().setTargetAspectRatio(ratio).build()
        val preview = Preview.Builder().setTargetAspectRatio(ratio).build()
        preview.setSurfaceProvider(preview_view.surfaceProvider)
        val analysis = ImageAnalysis.Builder().setTargetAspectRatio(ratio)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
        analysis.setAnalyzer(ContextCompat.getMainExecutor(applicationContext)) { proxy ->
            // A frame is checked only while no capture is shown and no other frame is in work.
            if (analyzing || captured_image_view.visibility == View.VISIBLE) proxy.close()
            else analyzeImage(proxy, false, proxy.imageInfo.rotationDegrees)
        }
        // Clears any use cases bound earlier, so only these three stay bound to this lifecycle.
        cameraProvider.unbindAll()
        cameraProvider.bindToLifecycle(this, cameraSelector, imageCapture, preview, analysis)
    }

    /**
     * Looks for faces in [session]'s frame; FaceCaptureCallback enables capture (or, with
     * [capture], crops and shows the photo) and closes the session.
     */
    fun analyzeImage(session: ImageProxy, capture: Boolean, rotation: Int) {
        analyzing = true
        faceResultHolder.clear()
        // The rotation is passed on with the unrotated bitmap, so the detector sees the face
        // upright.
        val frame = InputImage.fromBitmap(session.toBitmap(), rotation)
        faceDetector.process(frame)
            .addOnSuccessListener { faces ->
                FaceCaptureCallback(this, frame, capture, session).invoke(faces)
                analyzing = false
            }
            .addOnFailureListener {
                // The frame must be closed on failure too, or ImageAnalysis delivers no further
                // frames.
                session.close()
                analyzing = false
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        faceDetector.close()
    }

    // Screens narrower than 9:16 use a 16:9 capture, all others 4:3.
    fun determineAspectRatio(): Int {
        val metrics = DisplayMetricsCache.getDisplayMetrics(applicationContext)
        // Missing metrics give 0, which picks 16:9. For example, 1080×2400 gives 0.45, below
        // 0.5625, so 16:9. 1200×1600 gives 0.75, so 4:3.
        val ratio = metrics?.let { it.widthPixels.toFloat() / it.heightPixels } ?: 0f
        return if (ratio < 9.0f / 16.0f) AspectRatio.RATIO_16_9 else AspectRatio.RATIO_4_3
    }

    /** No face in the frame: capture is off and the hint asks for one. */
    fun resetCaptureState() {
        img_camera_capture.isEnabled = false
        img_frame_view.isSelected = false
        tvDescriptionTitle.text = defaultTitle
        tvDescriptionBody.text = defaultBody
    }

    fun showCameraView() {
        preview_view.visibility = View.VISIBLE
        overlay_layout.visibility = View.VISIBLE
        clToolbar.visibility = View.VISIBLE
        llFooter.visibility = View.VISIBLE
        llCapturedFooter.visibility = View.GONE
        captured_image_view.visibility = View.GONE
        resetCaptureState()
    }

    fun returnImageResult() {
        // Confirm does nothing until a bitmap has been captured.
        val bmp = capturedBitmap ?: return
        // A size target takes precedence. If compressToLimitKb returns null, the elvis falls
        // through to a quality-based save.
        val result = compressSize?.let { ImageUtils.compressToLimitKb(applicationContext, bmp, it, null) }
            ?: ImageUtils.saveBitmapWithQuality(applicationContext, bmp, imageQuality)
        // If both saves return null, the activity stays open and sets no result.
        result?.let {
            Intent().apply { putExtra("data", it); setResult(RESULT_OK, this) }
            finish()
        }
    }
}
