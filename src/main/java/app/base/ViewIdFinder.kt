/*
 * Finds viewId inside the holder's view for LazyViewProperty, throwing IllegalStateException with
 * the property name when it is absent.
 */
package app.base

import android.view.View
import kotlin.reflect.KProperty

class ViewIdFinder(val viewId:Int): Function2<ModelHolder,KProperty<*>,View>{
    override fun invoke(viewHolder: ModelHolder, prop: KProperty<*>): View {
        val itemView=viewHolder.view
       return itemView.findViewById<View>(viewId) ?:
       throw IllegalStateException("View ID $viewId for '${prop.name}' not found.")

    }

}
