// Stand-in for PreviewView's package-private members under R8 names, kept per view beside it (see PreviewState).
package app.core2

import android.view.View
import androidx.camera.view.PreviewView
import java.util.WeakHashMap
import x.k0_2

private val states = WeakHashMap<PreviewView, PreviewState>()

private fun PreviewView.state(): PreviewState = synchronized(states) { states.getOrPut(this) { PreviewState() } }

var PreviewView.g0
    get() = state().cameraInfo
    set(value) { state().cameraInfo = value }

val PreviewView.f0 get() = state().metering

var PreviewView.v_2
    get() = state().implementation
    set(value) { state().implementation = value }

val PreviewView.e0 get() = state().activeObserver

val PreviewView.c: PreviewView.ImplementationMode get() = implementationMode

val PreviewView.previewTransform get() = state().transform

/** The view that shows a screen flash, read from PreviewView's own field. */
val PreviewView.w: View
    get() = PreviewView::class.java.getDeclaredField("mScreenFlashView").apply { isAccessible = true }.get(this) as View

/** Whether a request needs a TextureView: on API 24 and lower, or when the mode asks for compatibility. */
fun PreviewView.b(request: k0_2, mode: PreviewView.ImplementationMode): Boolean =
    android.os.Build.VERSION.SDK_INT <= 24 || mode == PreviewView.ImplementationMode.COMPATIBLE
