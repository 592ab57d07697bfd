package app.base

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty

/**
 * Epoxy holder that keeps the bound item view and finds its child views lazily by id, each on
 * first read, through LazyViewProperty and ViewIdFinder.
 */
abstract class ModelHolder : EpoxyHolder() {
    lateinit var view: View

    override fun bindView(itemView: View) {
        view = itemView
    }

    fun viewById(id: Int): LazyViewProperty = bindView(id)

    fun viewProperty(id: Int): LazyViewProperty = bindView(id)

    fun view(id: Int): LazyViewProperty = bindView(id)

    @Suppress("UNCHECKED_CAST")
    protected fun <V : View> bind(id: Int): ReadOnlyProperty<ModelHolder, V> =
        bindView(id) as ReadOnlyProperty<ModelHolder, V>

    protected fun <V : View> lazyView(id: Int): ReadOnlyProperty<ModelHolder, V> = bind(id)

    companion object {
        @JvmStatic
        fun bindView(id: Int): LazyViewProperty = LazyViewProperty(ViewIdFinder(id))
    }
}

/** Marks a LazyViewProperty whose view has not been looked up yet. */
object UninitializedValue
