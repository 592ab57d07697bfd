/*
 * Handles taps for several row types in one View.OnClickListener and picks the behaviour by kind.
 * Its three untyped arguments are read through unchecked casts, and the types they must have
 * depend on kind. Kind 0 deletes a listed file, kinds 1 and 3 open an image-source dialog for two
 * image row variants, and kinds 2 and 4 clear an image. Kind 5 flips a switch and reports its
 * click event, and any other kind toggles a choice button. A caller that passes arguments of other
 * types makes the tap throw.
 */
package app.screen.rows

import android.app.AlertDialog
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import listeners.ClickListener
import app.jallelor.ui.FieldViewBinder.parseColorSafe
import app.jallelor.ui.JalleLorUtils.buttonPadding
import app.jallelor.ui.JalleLorUtils.primaryColorHex
import app.image.ImageUtils.dpToPx
import com.garnelor.jallelor.R
import com.garnelor.jallelor.model.ImageField
import com.garnelor.jallelor.model.LabelField
import com.garnelor.jallelor.model.OnClickEvent
import com.garnelor.jallelor.model.ToggleField
import com.garnelor.jallelor.model.TrackClickEvent

/**
 * The meaning of each field depends on kind, and a null passed where the chosen branch casts to a
 * non-null type makes the tap throw.
 */
class RowClickListener(
    private val target: Any?,
    private val payload: Any?,
    private val owner: Any?,
    private val kind: Int
) : View.OnClickListener {

    /**
     * The view argument is never read; each branch takes every view it needs from its cast
     * arguments.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> { // delete a listed file
                val labelField = target as LabelField
                val linkedText = labelField.text.description
                // An empty label text skips the lookup, so nothing is reported.
                if (linkedText.isNotEmpty()) {
                    val fileMap = payload as HashMap<String, String>
                    // This is null when the name was never mapped or an earlier tap already
                    // removed it, and in that case nothing is reported.
                    val fileUri = fileMap[linkedText]
                    fileUri?.let {
                        // Removing the entry first turns a second tap on the same icon into a
                        // no-op until the next bind builds a fresh map and fresh listeners.
                        fileMap.remove(linkedText)
                        val model = owner as FilesInputBaseModel
                        val listener = model.onFileChangeListener
                        // Reports the original string, which for a content entry is the URI rather
                        // than the shown display name, together with the row id.
                        listener.onFileDeleted(it, model.row.id)
                    }
                }
            }
            1 -> { // pick an image source
                val imagesInputRowModel = target as ImagesInputRowModel
                val row = imagesInputRowModel.row
                val maxImage = row.maxImage
                val imagesInputRowAdapter = payload as ImagesInputRowAdapter
                val imageRowVH = owner as ImageRowViewHolder
                val view = imageRowVH.previewView
                // The check counts one fewer than the adapter list size. With maxImage 3, a list
                // of 4 gives 3 >= 3 and shows the toast, while a list of 3 opens the dialog. A
                // maxImage of 0 or below turns the limit off.
                if (maxImage > 0 && ((imagesInputRowAdapter.asyncListDiffer.currentList.size - 1) >= row.maxImage)) {
                    Toast.makeText(
                        view.context,
                        "Max number of images for upload is ${row.maxImage}!",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Builds a cancelable dialog that uses the custom title view below in place of
                    // a plain title.
                    val alertBuilder = AlertDialog.Builder(view.context)
                    val title = "Select source"
                    alertBuilder.setCancelable(true)
                    val titleView2 = TextView(view.context)
                    titleView2.text = title
                    titleView2.setTextColor(parseColorSafe("#ffffff"))
                    titleView2.textSize = 15F
                    // The font is loaded from the app assets again on every tap that reaches this
                    // point.
                    titleView2.typeface = Typeface.createFromAsset(
                        view.context.assets,
                        "fonts/roboto/roboto_bold.ttf"
                    )
                    titleView2.textAlignment = TextView.TEXT_ALIGNMENT_VIEW_START
                    val primaryColor = parseColorSafe(primaryColorHex)
                    titleView2.setBackgroundColor(primaryColor)

                    val buttonPadding = buttonPadding
                    // buttonPadding values are in dp and are converted to pixels in setPadding's
                    // left, top, right, bottom order.
                    titleView2.setPadding(
                        dpToPx(buttonPadding[0].toFloat(), view.context),
                        dpToPx(buttonPadding[1].toFloat(), view.context),
                        dpToPx(buttonPadding[2].toFloat(), view.context),
                        dpToPx(buttonPadding[3].toFloat(), view.context)
                    )
                    alertBuilder.setCustomTitle(titleView2)
                    // The chosen option goes to ImagePickerClickListener along with the adapter,
                    // model and view holder; its last argument is 0 here and 1 in kind 3.
                    alertBuilder.setItems(
                        R.array.imagePickerAlertOptions,
                        ImagePickerClickListener(
                            imagesInputRowAdapter,
                            imagesInputRowModel,
                            imageRowVH,
                            0
                        )
                    )
                    alertBuilder.create().show()
                }
            }
            2 -> { // clear an image
                // Passes the row id and the tapped image field's id to the adapter's clear
                // listener; this branch does not change the list itself.
                val imagesInputRowAdapter = target as ImagesInputRowAdapter
                val row = (payload as ImagesInputRowModel).row
                val id = (owner as ImageField).id
                imagesInputRowAdapter.onClearImageListener.clearImage(row.id, id)
            }
            3 -> { // pick an image source
                // Same flow as kind 1, but for ImagesInputRowModel2 and its V2 adapter and holder,
                // with the toast and dialog tied to the holder's image view.
                val imagesInputRowModel = target as ImagesInputRowModel2
                val row = imagesInputRowModel.row
                val maxImage = row.maxImage
                val imagesInputRowAdapter = payload as ImagesInputRowV2Adapter
                val imageRowVH = owner as ImagesInputRowV2ViewHolder
                val view = imageRowVH.image
                if (maxImage > 0 && ((imagesInputRowAdapter.asyncListDiffer.currentList.size - 1) >= row.maxImage)) {
                    Toast.makeText(
                        view.context,
                        "Max number of images for upload is ${row.maxImage}!",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val alertBuilder = AlertDialog.Builder(view.context)
                    val title = "Select source"
                    alertBuilder.setCancelable(true)
                    val titleView2 = TextView(view.context)
                    titleView2.text = title
                    titleView2.setTextColor(parseColorSafe("#ffffff"))
                    titleView2.textSize = 15F
                    titleView2.typeface = Typeface.createFromAsset(
                        view.context.assets,
                        "fonts/roboto/roboto_bold.ttf"
                    )
                    titleView2.textAlignment = TextView.TEXT_ALIGNMENT_VIEW_START
                    val primaryColor = parseColorSafe(primaryColorHex)
                    titleView2.setBackgroundColor(primaryColor)

                    val buttonPadding = buttonPadding
                    titleView2.setPadding(
                        dpToPx(buttonPadding[0].toFloat(), view.context),
                        dpToPx(buttonPadding[1].toFloat(), view.context),
                        dpToPx(buttonPadding[2].toFloat(), view.context),
                        dpToPx(buttonPadding[3].toFloat(), view.context)
                    )
                    alertBuilder.setCustomTitle(titleView2)
                    alertBuilder.setItems(
                        R.array.imagePickerAlertOptions,
                        ImagePickerClickListener(
                            imagesInputRowAdapter,
                            imagesInputRowModel,
                            imageRowVH,
                            1
                        )
                    )
                    alertBuilder.create().show()
                }
            }
            4 -> { // clear an image
                // The V2 counterpart of kind 2, with the same argument order and the same call to
                // clearImage.
                val imagesInputRowAdapter = target as ImagesInputRowV2Adapter
                val row = (payload as ImagesInputRowModel2).row
                val id = (owner as ImageField).id
                imagesInputRowAdapter.onClearImageListener.clearImage(row.id, id)
            }
            5 -> { // toggle switch and report its click event
                val toggle = target as Switch
                // The switch flips before the event lookup, so it changes state even when no
                // OnClickEvent exists.
                toggle.isChecked = !toggle.isChecked
                val toggleField = payload as ToggleField
                // Only the first OnClickEvent counts; a null or event-free list ends the branch
                // here after the flip.
                val onClickEvent = toggleField.events?.firstOrNull { it is OnClickEvent }
                onClickEvent?.run {
                    val id = toggleField.id
                    val actionString = when (this) {
                        is OnClickEvent -> this.action
                        else -> this.action
                    }
                    val event = TrackClickEvent()
                    event.baseViewId = toggleField.id
                    event.baseViewType = toggleField.type
                    // The description falls back to the field id when the label or its text is
                    // null.
                    event.baseViewDescription = toggleField.label?.text?.description ?: toggleField.id
                    val clickListener = owner as ClickListener

                    val tracking = (this as OnClickEvent).tracking
                    // Sends the field id, the event's action, the tracking event and the
                    // OnClickEvent's tracking value to the owner, which must be a ClickListener
                    // for this kind.
                    clickListener.onClick(id, actionString, event, tracking)
                }
            }
            else -> { // toggle a choice button
                // Reached by every kind not matched above, including values above 5 and negative
                // values.
                val btnChoice = target as Button
                btnChoice.isSelected = !btnChoice.isSelected
                val selected = btnChoice.isSelected
                // payload is a list shared with the caller and changed in place: selecting adds
                // the owner string, and deselecting removes its first occurrence.
                val choicesChosen = payload as ArrayList<String>
                if (selected) choicesChosen.add(owner as String)
                else choicesChosen.remove(owner as String)
                // Redraws the button so state-based drawables show the new selected flag.
                btnChoice.refreshDrawableState()
            }
        }
    }
}
