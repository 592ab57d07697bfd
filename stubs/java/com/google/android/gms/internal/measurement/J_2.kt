// Stand-in for Firebase measurement's bundle receiver (R8 name J_2; play-services-measurement is not served): takes a result bundle.
package com.google.android.gms.internal.measurement

import android.os.Bundle

fun interface J_2 {
    fun send(bundle: Bundle)
}
