/*
 * Handles the faces found in one camera frame on the selfie screen. Without capture it marks the
 * screen as ready; with capture it turns the frame into a cropped photo. An instance is built per
 * frame from the activity, the analysed image and its ImageProxy, then called with the detected
 * face list. Each face is checked and its result appended to faceResultHolder, and every path
 * closes the ImageProxy before leaving.
 */
package face.capture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.camera.core.AspectRatio
import com.garnelor.jallelor.takeimagewithframe.TakeSelfieImageActivity
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import display.DisplayMetricsCache
import kotlin.math.roundToInt

/**
 * capture chooses between only updating the screen and producing the cropped photo; session is the
 * frame that must be closed once this instance is done.
 */
class FaceCaptureCallback(
    val activity: TakeSelfieImageActivity,
    val frame: InputImage,
    val capture: Boolean,
    val session: ImageProxy
) : (List<Face>) -> Unit {
    override fun invoke(faces: List<Face>) {
        with(activity) {
            val bmpWidth = frame.width
            val bmpHeight = frame.height

            if (faces.isNotEmpty()) {
                var isFaceContourDetectedResult = ""
                for (face in faces) {
                    val imageRectBounds = Rect(0, 0, bmpWidth, bmpHeight)
                    val faceRect = Rect(
                        face.boundingBox.left,
                        face.boundingBox.top,
                        face.boundingBox.left + face.boundingBox.width(),
                        face.boundingBox.top + face.boundingBox.height()
                    )
                    // contains(l, t, r, b) is true only when the whole face rectangle lies inside
                    // the image, so a face cut off at any edge is rejected with the positioning
                    // message.
                    val faceContourResult =
                        if (imageRectBounds.contains(
                                faceRect.left.toInt(),
                                faceRect.top.toInt(),
                                faceRect.right.toInt(),
                                faceRect.bottom.toInt()
                            )
                        ) {
                            // True when any of the eight requested landmarks is missing, so a face
                            // is accepted only if all eight were found.
                            val faceContourPoints =
                                listOf(
                                    face.getLandmark(4),
                                    face.getLandmark(10),
                                    face.getLandmark(1),
                                    face.getLandmark(7),
                                    face.getLandmark(6),
                                    face.getLandmark(0),
                                    face.getLandmark(11),
                                    face.getLandmark(5)
                                ).any { it == null }
                            if (faceContourPoints) {
                                Pair(false, "Please position your face within the frame")
                            } else {
                                Pair(true, "")
                            }
                        } else {
                            Pair(false, "Please position your face within the frame")
                        }

                    faceResultHolder.add(faceContourResult.first)

                    // The check covers every entry in faceResultHolder, not just this face's, and
                    // nothing here clears it. Once any false entry is present no face passes; the
                    // message is kept and the next face is tried.
                    if (faceResultHolder.any { it != true }) {
                        isFaceContourDetectedResult = faceContourResult.second
                        continue
                    }

                    if (capture) {
                        val bitmapResult = frame.bitmapInternal

                        if (bitmapResult != null) {
                            // Display metrics are read once and cached, so later frames reuse the
                            // same values.
                            if (DisplayMetricsCache.displayMetrics == null) {
                                DisplayMetricsCache.displayMetrics = DisplayMetrics()
                                (applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                                    .defaultDisplay.getMetrics(DisplayMetricsCache.displayMetrics)
                            }
                            val displayMetrics = DisplayMetricsCache.displayMetrics as DisplayMetrics

                            val matrix = Matrix()
                            // Rotates only when display and bitmap orientations differ: a portrait
                            // 1080x2340 display with a 640x480 bitmap gives true != false, so it
                            // turns by rotationDegrees, e.g. 90 to 480x640.
                            if ((displayMetrics.widthPixels < displayMetrics.heightPixels) !=
                                (bitmapResult.width < bitmapResult.height)
                            ) {
                                matrix.postRotate(frame.rotationDegrees.toFloat())
                            }

                            val rotatedBitmap = Bitmap.createBitmap(
                                bitmapResult,
                                0,
                                0,
                                bitmapResult.width,
                                bitmapResult.height,
                                matrix,
                                true
                            )

                            val aspectRatio = determineAspectRatio()
                            val previewWidth = preview_view.width
                            // Integer division runs first: width 1080 gives 1080/9*16 = 1920 for
                            // 16:9, or 1080/3*4 = 1440; width 1000 gives 111*16 = 1776.
                            val previewHeight =
                                if (aspectRatio == AspectRatio.RATIO_16_9) preview_view.width / 9 * 16 else preview_view.width / 3 * 4

                            // Map the frame view's position and size from preview coordinates to bitmap pixels
                            val scaleX = rotatedBitmap.width.toFloat() / previewWidth
                            val scaleY = rotatedBitmap.height.toFloat() / previewHeight
                            val previewXNew = frame_view.x.roundToInt()
                            val previewYNew = frame_view.y.roundToInt()
                            // Example: a 480x640 bitmap over a 1080x1440 preview scales by 0.444
                            // both ways, so a frame_view at (90, 200) sized 900x1000 maps to x 40,
                            // y 89, width 400, height 444.
                            val x = (previewXNew * scaleX).roundToInt()
                            val y = (previewYNew * scaleY).roundToInt()
                            val width = (frame_view.width * scaleX).roundToInt()
                            val height = (frame_view.height * scaleY).roundToInt()

                            // Only the right and bottom edges are checked; in the example 440 <=
                            // 480 and 533 <= 640, so the crop is made, and null is stored
                            // otherwise.
                            val croppedBitmap =
                                if (x + width <= rotatedBitmap.width && y + height <= rotatedBitmap.height) Bitmap.createBitmap(
                                    rotatedBitmap,
                                    x,
                                    y,
                                    width,
                                    height
                                ) else null

                            capturedBitmap = croppedBitmap

                            if (croppedBitmap != null) {
                                preview_view.visibility = View.GONE
                                overlay_layout.visibility = View.GONE
                                clToolbar.visibility = View.GONE
                                llFooter.visibility = View.GONE
                                llCapturedFooter.visibility = View.VISIBLE

                                captured_image_view.setImageBitmap(croppedBitmap)
                                captured_image_view.visibility = View.VISIBLE
                            } else {
                                Toast.makeText(baseContext, "croppedImage is null", Toast.LENGTH_LONG)
                                    .show()
                            }
                        }
                        // The first accepted face ends the call even when no bitmap was available,
                        // so later faces are never examined.
                        session.close()
                        return
                    } else {
                        // Without capture, an accepted face only enables the capture button and
                        // shows the detected texts.
                        img_camera_capture.isEnabled = true
                        img_frame_view.isSelected = true
                        tvDescriptionTitle.text = faceDetectedTitle
                        tvDescriptionBody.text = faceDetectedBody

                        session.close()
                        return
                    }
                }

                // Reached only when no face was accepted, with the last rejected face's message;
                // every rejection message is non-empty, so capture mode shows it and preview mode
                // calls resetCaptureState.
                if (capture && isFaceContourDetectedResult.length > 0) {
                    Toast.makeText(baseContext, isFaceContourDetectedResult, Toast.LENGTH_LONG).show()
                } else resetCaptureState()
                // Closing the ImageProxy lets CameraX deliver the next frame for analysis.
                session.close()
            } else {
                if (capture) {
                    Toast.makeText(baseContext, "No face detected", Toast.LENGTH_LONG).show()
                } else resetCaptureState()
                session.close()
            }
        }
    }
}
