/*
 * Toggles one icon within a group. Tapping the icon that is already selected clears the shared
 * selection and styles the button as inactive. Tapping any other icon first resets the previously
 * selected icon found under rootView, then marks this icon and styles the button as active.
 */
package app.jallelor.ui

import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.garnelor.jallelor.JalleLorActivity

/**
 * Single selection among tagged icons. The state lives in JalleLorUtils, so at most one
 * icon shows as selected.
 */
class ToggleImageClickListener(
    private val iconView: ImageView,
    private val index: Int,
    private val toggleButton: Button,
    private val activity: JalleLorActivity,
    private val rootView: View
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val isSameSelection = JalleLorUtils.selectedTag == iconView.tag
        if (isSameSelection) {
            iconView.setImageResource(ViewStyleUtils.iconResId(index, false))
            JalleLorUtils.selectedTag = null
            JalleLorUtils.selectedPosition = null
            ViewStyleUtils.styleButton(toggleButton, false, activity)
            return
        }
        // For example, a previous tag "icon_3" gets back the unselected image for index 3. A tag
        // whose last part is not a number throws NumberFormatException, and a tag no longer found
        // under rootView is skipped.
        JalleLorUtils.selectedTag?.let { previousTag ->
            val previousView = rootView.findViewWithTag<ImageView>(previousTag)
            // Icon tags end in "_<index>".
            val previousIndex = previousTag.split("_").last().toInt()
            previousView?.setImageResource(ViewStyleUtils.iconResId(previousIndex, false))
        }
        iconView.setImageResource(ViewStyleUtils.iconResId(index, true))
        // The tag is stored as a string, and the check at the top compares it with iconView.tag,
        // so tags must be strings for a second tap to deselect.
        JalleLorUtils.selectedTag = iconView.tag.toString()
        JalleLorUtils.selectedPosition = index.toString()
        ViewStyleUtils.styleButton(toggleButton, true, activity)
    }
}
