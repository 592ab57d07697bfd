/*
 * Shows one of two images on a CheckBox's button, chosen by its checked state. Both bitmaps are
 * loaded one after the other and scaled for their own ImageField. They are then combined into a
 * StateListDrawable. Only the final assignment to the CheckBox is switched onto the main
 * dispatcher.
 */
package app.functional.input

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import android.widget.CheckBox
import app.jallelor.ui.ScreenUtils
import app.jallelor.ui.FieldViewBinder.scaleBitmapForField
import com.garnelor.jallelor.model.ImageField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object StateDrawableLoader {
    suspend fun load(
        checkBox: CheckBox,
        checkedImage: ImageField,
        uncheckedImage: ImageField,
    ) {
        val ctx = checkBox.context

        // === Load Checked bitmap ===
        val bmp1: Bitmap? = ScreenUtils.loadBitmap(ctx, checkedImage.url)
        // A failed load ends the call without changing the CheckBox, and the second image is then
        // never requested.
        if (bmp1 == null) return

        // === Load Unchecked bitmap ===
        val bmp2: Bitmap? = ScreenUtils.loadBitmap(ctx, uncheckedImage.url)
        if (bmp2 == null) return

        // === Scale both bitmaps for their fields ===
        val scaledSuccessDrawable: BitmapDrawable =
            scaleBitmapForField(checkBox.context, checkedImage, bmp1)
        val scaledFailureDrawable: BitmapDrawable =
            scaleBitmapForField(checkBox.context, uncheckedImage, bmp2)

        // === Assemble StateListDrawable ===
        val stateListDrawableSuccess =
            StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_checked), scaledSuccessDrawable)
                // StateListDrawable uses the first entry whose states match, so the checked entry
                // must be added before the wildcard, which matches every state and supplies the
                // unchecked image.
                addState(StateSet.WILD_CARD, scaledFailureDrawable)
            }

        // === Apply to button on the main thread ===
        withContext(Dispatchers.Main) {
            // Views may only be changed on the main thread, so only this assignment is moved
            // there.
            checkBox.buttonDrawable = stateListDrawableSuccess
        }
    }
}
