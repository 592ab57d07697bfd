package app.core

import androidx.lifecycle.`LegacySavedStateHandleController$tryToAddRecreator$1`
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandleController
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistry

/**
 * Attaches the [SavedStateHandleController] tagged on [viewModel], if it is not attached yet, to
 * [registry] and [lifecycle]. The registry is then told directly when [lifecycle] is initialized or
 * at least started, otherwise through an observer added to [lifecycle].
 */
fun attachSavedStateRegistry(viewModel: ViewModel, registry: SavedStateRegistry, lifecycle: Lifecycle) {
    // Without this tag there is no controller, and nothing is attached.
    val controller =
        viewModel.getTag<Any?>("androidx.lifecycle.savedstate.vm.tag")
            as SavedStateHandleController?
    if (controller != null) {
        // An already attached controller is left alone, so repeated calls attach it only once.
        if (!controller.isAttached) {
            controller.attachToLifecycle(registry, lifecycle)
            val currentState = lifecycle.currentState
            // INITIALIZED or at least STARTED calls registry.d() at once. CREATED or DESTROYED
            // defers it to an observer on lifecycle.
            if (currentState === Lifecycle.State.INITIALIZED ||
                currentState.isAtLeast(Lifecycle.State.STARTED)
            ) {
                registry.d()
            } else {
                lifecycle.a(`LegacySavedStateHandleController$tryToAddRecreator$1`(registry, lifecycle))
            }
        }
    }
}
