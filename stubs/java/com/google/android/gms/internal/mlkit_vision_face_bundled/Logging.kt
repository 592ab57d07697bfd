// Stand-in for ML Kit's face-detector logging internals (R8 names; ML Kit is not served): x7_2 the logging options, y7_2 the transport made from them, A7_2 the logger.
package com.google.android.gms.internal.mlkit_vision_face_bundled

import android.content.Context
import settings.ContextSettings

class x7_2

class y7_2(val context: Context, val options: x7_2, val kind: Int)

class A7_2(val context: Context, val settings: ContextSettings, val transport: y7_2)
