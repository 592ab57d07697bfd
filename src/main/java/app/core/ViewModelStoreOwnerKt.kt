package app.core

import android.view.View
import androidx.lifecycle.s_2

fun View.setViewModelStoreOwner(owner: s_2?) {
    // Passing null clears the owner stored in this view's tag.
    setTag(R.id.view_tree_view_model_store_owner, owner)
}
