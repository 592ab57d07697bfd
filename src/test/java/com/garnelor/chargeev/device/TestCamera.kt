/*
 * Replaces CameraX's camera access with Robolectric shadows. The provider companion's getInstance
 * returns an already completed future. Binding an ImageAnalysis feeds its analyzer one frame at
 * once, and takePicture answers with a captured image. ShadowAnalysis only records the analyzer
 * from setAnalyzer, so an analyzer gets a frame only if setAnalyzer ran before bindToLifecycle.
 * Every image comes from proxy(), which reads [frame] on each call, so setting frame changes what
 * later reads return, even on an image already handed out.
 */
package com.garnelor.chargeev.device

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.UseCase
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.io.ByteArrayOutputStream
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Stand-in for the device camera (CameraX finds no camera under Robolectric): the provider binds at
 * once, a bound ImageAnalysis is handed one preview frame and ImageCapture takes [frame] as the photo
 * (its bitmap, and as JPEG in plane 0).
 */
object TestCamera {
    /**
     * Read afresh by every proxy method call. It starts as a 1x1 ARGB_8888 bitmap.
     */
    var frame: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    /**
     * One dynamic proxy implements both ImageProxy and ImageInfo, so getImageInfo returns the
     * proxy itself and rotation reads 0. Each getPlanes call builds a new plane whose every method
     * answers a buffer of frame compressed to JPEG at quality 100. Methods not listed, such as
     * close, answer null.
     */
    fun proxy(): ImageProxy = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageProxy::class.java, ImageInfo::class.java)) { p, m, _ ->
        when (m.name) {
            "toBitmap" -> frame
            // A captured photo holds its JPEG bytes in plane 0.
            "getPlanes" -> arrayOf(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageProxy.PlaneProxy::class.java)) { _, _, _ ->
                ByteBuffer.wrap(ByteArrayOutputStream().also { frame.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray())
            } as ImageProxy.PlaneProxy)
            "getImageInfo" -> p
            "getWidth" -> frame.width
            "getHeight" -> frame.height
            "getRotationDegrees" -> 0
            else -> null
        }
    } as ImageProxy

    /**
     * Shadows the Kotlin companion object, where ProcessCameraProvider's getInstance lives, so the
     * class name carries the $Companion suffix.
     */
    @Implements(className = "androidx.camera.lifecycle.ProcessCameraProvider\$Companion")
    class ShadowProviderCompanion {
        @Implementation
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> {
            // Builds the provider by reflection around a fresh LifecycleCameraProviderImpl made
            // with its no-argument constructor. The future is already done, so code waiting on it
            // goes on without delay.
            @Suppress("UNCHECKED_CAST") val impl = Class.forName("androidx.camera.lifecycle.LifecycleCameraProviderImpl") as Class<Any>
            return Futures.immediateFuture(ReflectionHelpers.callConstructor(ProcessCameraProvider::class.java, ClassParameter(impl, ReflectionHelpers.callConstructor(impl))))
        }
    }

    @Implements(ProcessCameraProvider::class)
    class ShadowProvider {
        /**
         * Unbinding does nothing, since binding below keeps no state.
         */
        @Implementation
        fun unbindAll() {}

        @Implementation
        fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera? {
            // Runs each bound ImageAnalysis's recorded analyzer once, on the calling thread,
            // ignoring its executor. Null is returned in place of a Camera.
            useCases.filterIsInstance<ImageAnalysis>().forEach { Shadow.extract<ShadowAnalysis>(it).analyzer?.analyze(proxy()) }
            return null
        }
    }

    @Implements(ImageAnalysis::class)
    class ShadowAnalysis {
        /**
         * Only the latest analyzer passed to setAnalyzer is kept, and the executor is dropped.
         */
        var analyzer: ImageAnalysis.Analyzer? = null

        @Implementation
        fun setAnalyzer(executor: Executor, analyzer: ImageAnalysis.Analyzer) { this.analyzer = analyzer }
    }

    @Implements(ImageCapture::class)
    class ShadowCapture {
        @Implementation
        fun takePicture(executor: Executor, callback: ImageCapture.OnImageCapturedCallback) = executor.execute { callback.onCaptureSuccess(proxy()) }
    }
}
