// Stand-in for firebase-components' ComponentFactory under the name the merged callback implements.
package components

import com.google.firebase.components.ComponentContainer

typealias ProgressState = ComponentContainer

interface ComponentCreator {
    fun createComponent(component: ProgressState): Any?
}
