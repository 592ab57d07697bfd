// Stand-in for a library's update source: the listeners it notifies.
package buttons

import updates.UpdateListener
import java.util.concurrent.CopyOnWriteArraySet

class FloatingButtonsUpdate {
    val listeners: MutableSet<UpdateListener> = CopyOnWriteArraySet()
}
