// Stand-in for ML Kit's face-detector logger holder (ML Kit is not served).
package vision

import com.google.android.gms.internal.mlkit_vision_face_bundled.A7_2

class LoggerHolder(val logger: A7_2)
