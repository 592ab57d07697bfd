/*
 * Builds up to four compound drawables for a TextView from a VectorTextViewParams and installs
 * them, then sets the padding between them and the text. All four share one width and height,
 * resolved once. Each drawable is taken ready-made or loaded through VectorDrawableLoader, then
 * rasterized at that size only when both dimensions are known, and tinted with n.
 */
package app.core

import android.widget.TextView
import app.inference.stats.VectorDrawableLoader
import app.view.VectorTextViewParams

fun TextView.applyDrawableParams(vectorTextViewParams: VectorTextViewParams) {
    var height = vectorTextViewParams.l
    val size = vectorTextViewParams.q

    // Height falls back from l to p, then q, with p and q passed through getDimensionPixelSize; if
    // all are null, the drawables keep their own size.
    if (height == null) {
        height = vectorTextViewParams.p?.let {
            context.resources.getDimensionPixelSize(
                it
            )
        }

        if (height == null) {
            height = size?.let { context.resources.getDimensionPixelSize(it) }
        }
    }

    var width = vectorTextViewParams.k

    if (width == null) {
        width = vectorTextViewParams.o?.let {
            context.resources.getDimensionPixelSize(
                it
            )
        }

        if (width == null) {
            width = size?.let {context.resources.getDimensionPixelSize(it)}
        }
    }

    val startDrawable = (vectorTextViewParams.e ?: (vectorTextViewParams.a?.let {
        VectorDrawableLoader.loadDrawable(context, it)
    }))
        ?.createSizedDrawable(context, width, height)
        ?.apply {
            tintDrawable(vectorTextViewParams.n)
        }

    val endDrawable = (vectorTextViewParams.f ?: (vectorTextViewParams.b?.let {
        VectorDrawableLoader.loadDrawable(context, it)
    }))
        ?.createSizedDrawable(context, width, height)
        ?.apply {
            tintDrawable(vectorTextViewParams.n)
        }

    val bottomDrawable = (vectorTextViewParams.g ?: (vectorTextViewParams.c?.let {
        VectorDrawableLoader.loadDrawable(context, it)
    }))
        ?.createSizedDrawable(context, width, height)
        ?.apply {
            tintDrawable(vectorTextViewParams.n)
        }

    val topDrawable = (vectorTextViewParams.h ?: (vectorTextViewParams.d?.let {
        VectorDrawableLoader.loadDrawable(context, it)
    }))
        ?.createSizedDrawable(context, width, height)
        ?.apply {
            tintDrawable(vectorTextViewParams.n)
        }

    // When i is set, start and end swap sides: endDrawable goes in the left slot and startDrawable
    // in the right.
    if (vectorTextViewParams.i) {
        this.setCompoundDrawablesWithIntrinsicBounds(endDrawable, topDrawable, startDrawable, bottomDrawable)
    } else {
        this.setCompoundDrawablesWithIntrinsicBounds(startDrawable, topDrawable, endDrawable, bottomDrawable)
    }

    // j takes precedence over m; if both are null, the existing padding stays unchanged.
    vectorTextViewParams.j?.let {
        this.compoundDrawablePadding = it
    } ?: vectorTextViewParams.m?.let {
        this.compoundDrawablePadding = context.resources.getDimensionPixelSize(it)
    }
}
