package app.tags

import app.common.ViewCallback

/**
 * A value carried together with the view callback that goes with it.
 */
class TaggedValue(@JvmField val value: Any?, @JvmField val callback: ViewCallback)
