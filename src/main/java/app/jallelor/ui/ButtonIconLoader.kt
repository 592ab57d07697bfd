/*
 * Fetches the field's left and right icon bitmaps from their URLs, scales each one to the field
 * with scaleBitmapForField, and stores it in the matching Ref. Loading runs on the caller's
 * dispatcher; only the final layoutButtonIcons call is moved to the main dispatcher.
 */
package app.jallelor.ui

import android.graphics.drawable.BitmapDrawable
import android.widget.Button
import com.garnelor.jallelor.model.ButtonField
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the left/right icon bitmaps for a [ButtonField] and then lays them out on the main thread.
 */
internal suspend fun loadButtonIcons(
    button: Button,
    field: ButtonField,
    contentWidth: Float?,
    leftDrawable: Ref.ObjectRef<BitmapDrawable?>,
    rightDrawable: Ref.ObjectRef<BitmapDrawable?>
) {
    field.leftIcon?.let { icon ->
        val bitmap = ScreenUtils.loadBitmap(button.context, icon.url)
        // A null bitmap leaves the Ref unchanged, so the layout step treats that side as having no
        // icon.
        bitmap?.let { leftDrawable.element = FieldViewBinder.scaleBitmapForField(button.context, icon, it) }
    }

    field.rightIcon?.let { icon ->
        val bitmap = ScreenUtils.loadBitmap(button.context, icon.url)
        bitmap?.let { rightDrawable.element = FieldViewBinder.scaleBitmapForField(button.context, icon, it) }
    }

    // Layout on main
    withContext(Dispatchers.Main) {
        layoutButtonIcons(field, leftDrawable, rightDrawable, button, contentWidth)
    }
}
