/*
 * Handles a tap on a menu row by routing the row's action to the screen fragment currently shown
 * by the host activity, then closing the menu. Child actions are copied with their flags cleared
 * and dispatched to the page at the selected tab. Other actions go to the fragment's presenter,
 * and either branch forwards optional tracking to the fragment.
 */
package app.chart

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.jallelor.ui.BaseJalleLorPresenter
import app.jallelor.ui.JalleLorBaseFragment
import listeners.ClickListener
import com.garnelor.jallelor.JalleLorActivity
import com.garnelor.jallelor.R
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.TrackClickEvent
import com.garnelor.jallelor.model.Tracking

class ActionViewHolder(itemView: View, val menu: MenuDialogFragment?) :
    RecyclerView.ViewHolder(itemView), ClickListener {

    val container = itemView.findViewById<ConstraintLayout>(R.id.clContainer)!!

    val icon = itemView.findViewById<ImageView>(R.id.ivIcon)!!

    val label = itemView.findViewById<TextView>(R.id.tvLabel)!!

    override fun onClick(
        id: String,
        action: Action,
        trackClickEvent: TrackClickEvent?,
        tracking: Tracking?,
    ) {
        // With a null menu a click does nothing at all, since every step, dismissal included, sits
        // inside this check.
        if (menu != null) {
            // Assumes the menu's host is a JalleLorActivity. Any other AnalyticsLogger
            // throws ClassCastException.
            val activity = menu.mListener as JalleLorActivity
            val currentFragment = activity.getCurrentFragment()
            if (currentFragment is JalleLorBaseFragment) {
                val fragment = currentFragment as JalleLorBaseFragment
                if (id != null && action != null) {
                    // Without a child screen controller a child action is dropped, but the menu
                    // still closes.
                    if (action.checkIfChildAction()) {
                        val controller = fragment.childScreenController
                        if (controller != null) {
                            val currentPosition = fragment.getTabLayout().getSelectedTabPosition()
                            // Flags are cleared only on the copy, so the Action held by the menu
                            // item keeps them.
                            val clonedAction = action.clone()
                            clonedAction.clearActionFlags()
                            // Example: with the second tab selected, position 1 receives the copy
                            // under the onMenuActionClicked#action key.
                            fragment.getFragmentStateAdapter()
                                .dispatchAction(currentPosition, "onMenuActionClicked#action", clonedAction)
                            if (trackClickEvent != null) {
                            }
                            if (tracking != null) {
                                fragment.track(tracking)
                            }
                        }
                    } else {
                        (fragment.getPresenter() as BaseJalleLorPresenter).executeActionIfAdded(
                            id,
                            action
                        )
                        if (trackClickEvent != null) {
                        }
                        if (tracking != null) {
                            fragment.track(tracking)
                        }
                    }
                }
            }
            // Dismissing runs the menu's onDismiss, which reports the root action as complete to
            // the presenter.
            menu.dismiss()
        }
    }
}
