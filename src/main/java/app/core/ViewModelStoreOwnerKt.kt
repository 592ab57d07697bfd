/*
 * Stores the owner as a tag on this view; null clears it.
 */
package app.core

import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.R

fun View.setViewModelStoreOwner(owner: ViewModelStoreOwner?) {
    setTag(R.id.view_tree_view_model_store_owner, owner)
}
