package app.jallelor.ui

import android.content.Context
import com.bumptech.glide.Glide

/** Cancels an image load: Glide drops the request bound to the target. */
class ImageRequestLoader(
    private val context: Context,
    private val target: ImageLoadTarget
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        Glide.with(context).clear(target)
    }
}
