// Stand-in for the holder that MultiTaskRunnable kinds 1 and 3 bind an option and a screen listener to (nothing in this code creates one): it keeps what was bound last.
package holders

import camera.FunctionalScreenListener
import options.RichOption

class RichOptionInputHolder {
    var option: RichOption? = null
        private set
    var listener: FunctionalScreenListener? = null
        private set

    fun bind(option: RichOption) {
        this.option = option
    }

    fun bind(listener: FunctionalScreenListener) {
        this.listener = listener
    }
}
