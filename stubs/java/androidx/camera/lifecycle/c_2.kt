// Stand-in for camera-lifecycle's provider lambdas (R8 names): c_2 wraps the function, d_2 is the provider it yields.
package androidx.camera.lifecycle

class c_2(private val block: (Any?) -> Any?) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = block(input)
}

typealias d_2 = ProcessCameraProvider
