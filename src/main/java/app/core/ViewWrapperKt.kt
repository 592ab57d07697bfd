package app.core

import android.view.View
import app.common.ViewCallback
import app.tags.TaggedValue

/**
 * Pairs [value] with a [ViewCallback] bound to this view.
 */
fun View.wrapWithView(value: Any?): TaggedValue = TaggedValue(value, ViewCallback(this, 2))
