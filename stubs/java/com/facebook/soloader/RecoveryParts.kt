// Stand-in for SoLoader's load-failure recovery types that soloader 0.10.1 lacks (R8 names): w_2 = SoLoaderULError with its library name, v = SoLoaderDSONotFoundError, c_2 = BackupSoSource; C_2 and x_2 are the real UnpackingSoSource and SoSource.
package com.facebook.soloader

import android.content.Context

open class w_2(message: String?, val c: String?) : UnsatisfiedLinkError(message)

class v(message: String?, soName: String?) : w_2(message, soName)

abstract class c_2(context: Context, name: String) : UnpackingSoSource(context, name)

typealias C_2 = UnpackingSoSource

typealias x_2 = SoSource

/** Unpacks the source's libraries again (flag 2 forces it). */
fun UnpackingSoSource.d(flags: Int) = prepare(flags)
