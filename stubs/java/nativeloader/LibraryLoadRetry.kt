// Stand-in for SoLoader's RecoveryStrategy (soloader 0.10.1 lacks it): tries to make a failed library load succeed on retry.
package nativeloader

import com.facebook.soloader.x_2

interface LibraryLoadRetry {
    fun recover(error: UnsatisfiedLinkError, soSources: Array<x_2>): Boolean
}
