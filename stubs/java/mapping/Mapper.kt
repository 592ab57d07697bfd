// Stand-in for the arch Function CameraX maps a future's value with.
package mapping

import androidx.camera.lifecycle.ProcessCameraProvider

interface Mapper {
    fun map(input: Any?): ProcessCameraProvider
}
