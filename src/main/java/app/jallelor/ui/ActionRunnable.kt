/*
 * Handles a debounced click on a view in one of two modes picked by flag. In mode 0 it dispatches
 * the view's events, toggles its image selection and may show a balloon under the view. In any
 * other mode it forwards each click event of a tab field to the fragment with tracking data, plays
 * any haptic feedback, and then selects the tab passed in as data.
 */
package app.jallelor.ui

import android.content.Context
import android.view.View
import app.base.DebouncedClickListener
import com.google.android.material.tabs.TabLayout.Tab as ActionCompletionCallback
import listeners.ClickListener
import com.garnelor.jallelor.model.Base
import com.garnelor.jallelor.model.BaseView
import com.garnelor.jallelor.model.OnClickEvent
import com.garnelor.jallelor.model.TabField
import com.garnelor.jallelor.model.TrackClickEvent
import com.skydoves.balloon.Balloon

/**
 * Debounced click handler. Flag 0 treats base as a BaseView and data as an optional Balloon; any
 * other flag treats base as a TabField, listener as a JalleLorBaseFragment and data as an
 * ActionCompletionCallback.
 */
class ActionRunnable(
    private val base: Base,
    private val listener: ClickListener,
    private val view: View,
    private val data: Any?,
    private val flag: Int
) : DebouncedClickListener() {

    override fun onDebouncedClick() {
        when(flag){
            0 -> {
                val ctx: Context = view.context
                // The casts throw ClassCastException when the constructor arguments do not match
                // the chosen flag.
                ScreenUtils.dispatchViewEvents(base as BaseView, listener, ctx)
                FieldViewBinder.toggleImageSelection(view, base, listener)
                val balloon = data as Balloon?
                balloon?.let {
                    it.showAlignBottom(view)
                }
            }
            else -> {
                val ctx: Context = view.context

                val tabField = base as TabField
                val fragment = listener as JalleLorBaseFragment
                tabField.events?.forEach {
                    if (it is OnClickEvent){
                        val tracking = TrackClickEvent()
                        tracking.baseViewId = tabField.id
                        tracking.baseViewType = tabField.type
                        tracking.baseViewDescription = tabField.id
                        // Tracking uses the field id for both the id and the description, and the
                        // event's own tracking is passed along separately.
                        fragment.onClick(tabField.id,it.action, tracking,it.tracking )
                    }
                    it.hapticFeedback?.let { hapticFeedback ->
                        ctx?.let{ mContext->
                            ScreenUtils.performHaptic(mContext,hapticFeedback)
                        }
                    }
                }

                // Data is a Material TabLayout tab under an alias, and select() runs only after
                // every event has been handled. A null value throws at this non-null cast.
                val callback = data as ActionCompletionCallback
                callback.select()
            }
        }
    }
}
