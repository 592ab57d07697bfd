/*
 * Sizes a Button around its optional left and right icons. When the field's label has non-empty
 * text, it picks a reference width, measures the text and sets start and end padding so that the
 * text sits centered with the icons beside it. If a computed padding is under 10dp, it keeps the
 * current padding instead. Without label text, it sets the layout params' width and height to fit
 * the icons (24dp each when unsized) plus the existing padding. Both paths end by placing the
 * drawables held in the two Refs as left and right compound drawables, so those Refs must already
 * be filled and, in the no-text path, the button needs layout params.
 */
package app.jallelor.ui

import android.graphics.drawable.BitmapDrawable
import android.widget.Button
import app.image.ImageUtils
import com.garnelor.jallelor.model.ButtonField
import kotlin.jvm.internal.Ref
import dimens.DimensConverter

/**
 * Lays out ButtonField icons ([leftDrawable]/[rightDrawable]) onto [button] with correct width,
 * padding and drawable placement.
 *
 * Called on the main thread (view manipulation).
 *
 * @param contentWidth When null, the button's current width is used for the padding computation;
 * otherwise the width is derived from it and the field's dimension.
 */
internal fun layoutButtonIcons(
    field: ButtonField,
    leftDrawable: Ref.ObjectRef<BitmapDrawable?>,
    rightDrawable: Ref.ObjectRef<BitmapDrawable?>,
    button: Button,
    contentWidth: Float?
) {
    val label = field.label

    // A null label or empty text takes the icon-only sizing branch below.
    if (label != null && label.text.description.isNotEmpty()) {
        val spaceBetweenIcons = ImageUtils.dpToPx(8f, button.context)
        // This 8dp gap sits between the text and each drawable, and the padding formulas subtract
        // it again as spaceBetweenIcon.
        button.compoundDrawablePadding = spaceBetweenIcons

        // With a contentWidth, both values are read in dp and converted. Example: contentWidth 0
        // and dimension width -1 give the screen width, while contentWidth 200 and dimension -1
        // give 200dp in px.
        val width: Int = if (contentWidth != null) {
            val screenWidth = button.context.resources.displayMetrics.widthPixels
            val dimensionWidth = field.dimension?.width
            if (contentWidth <= 0 && dimensionWidth != null && dimensionWidth <= 0) {
                screenWidth
            } else if (contentWidth <= 0 && dimensionWidth != null && dimensionWidth > 0) {
                DimensConverter.dpToPx(button.context, "context", 1, dimensionWidth.toFloat())
            } else if (contentWidth > 0 && dimensionWidth != null && dimensionWidth <= 0) {
                DimensConverter.dpToPx(button.context, "context", 1, contentWidth)
            } else {
                // This branch covers the case where both widths are positive, in which the field
                // dimension wins over contentWidth. It also covers a null dimension width, which
                // yields 0.
                DimensConverter.dpToPx(button.context, "context", 1, (dimensionWidth ?: 0.0).toFloat())
            }
        } else {
            // The view's current width, which is 0 before the button has been laid out.
            button.width
        }
        // The text width is measured with the button's own paint, in px, so it matches how the
        // text is drawn.
        val desiredTextSize = button.paint.measureText(label.text.description)
        val spaceBetweenIcon = ImageUtils.dpToPx(8f, button.context)
        val leftDrawableWidth = leftDrawable.element?.intrinsicWidth ?: 0
        val rightDrawableWidth = rightDrawable.element?.intrinsicWidth ?: 0

        var paddingStart = button.paddingLeft
        var paddingEnd = button.paddingRight

        // Each padding leaves room for exactly its icon, the gap and the text, so the text stays
        // centered. Example: width 1000, text 200, gap 16, left icon 48 gives paddingStart 336 and
        // paddingEnd 400; the content area of 264 equals 48+16+200, and the text spans 400 to 600.
        if (leftDrawable.element != null && rightDrawable.element != null) {
            // width / 2 is integer division, so an odd width drops half a pixel before the float
            // math.
            paddingStart = (width / 2 - desiredTextSize / 2 - spaceBetweenIcon - leftDrawableWidth).toInt()
            paddingEnd = (width / 2 - desiredTextSize / 2 - spaceBetweenIcon - rightDrawableWidth).toInt()
        } else if (leftDrawable.element != null) {
            paddingStart = (width / 2 - desiredTextSize / 2 - spaceBetweenIcon - leftDrawableWidth).toInt()
            paddingEnd = (width / 2 - desiredTextSize / 2).toInt()
        } else if (rightDrawable.element != null) {
            paddingStart = (width / 2 - desiredTextSize / 2).toInt()
            paddingEnd = (width / 2 - desiredTextSize / 2 - spaceBetweenIcon - rightDrawableWidth).toInt()
        }

        // Keep the current padding when the computed one is under 10dp
        val pStart = if (paddingStart / button.context.resources.displayMetrics.density < 10) {
            // A negative result, as when the text is wider than the width, also lands here. At
            // density 3, a computed 24px is 8dp, so the old padding is kept.
            button.paddingLeft
        } else {
            paddingStart
        }
        val pEnd = if (paddingEnd / button.context.resources.displayMetrics.density < 10) {
            button.paddingRight
        } else {
            paddingEnd
        }
        // Only start and end change; top and bottom are passed back unchanged.
        button.setPadding(
            pStart,
            button.paddingTop,
            pEnd,
            button.paddingBottom
        )
        // A null Ref element clears that side's drawable.
        button.setCompoundDrawablesWithIntrinsicBounds(
            leftDrawable.element,
            null,
            rightDrawable.element, null
        )
    } else {
        // Without text, the button is sized directly through layoutParams instead of through
        // padding.
        if (leftDrawable.element != null && rightDrawable.element != null) {
            // The !! assumes leftIcon exists whenever leftDrawable was filled. A missing, zero or
            // negative dimension becomes 24dp, because dpToPx of 0 is 0.
            val leftIconWidth = ImageUtils.dpToPx(field.leftIcon!!.dimension?.width?.toFloat() ?: 0f, button.context)
                .let { if (it <= 0) ImageUtils.dpToPx(24f, button.context) else it }
            val leftIconHeight = ImageUtils.dpToPx(field.leftIcon!!.dimension?.height?.toFloat() ?: 0f, button.context)
                .let { if (it <= 0) ImageUtils.dpToPx(24f, button.context) else it }
            val rightIconWidth = ImageUtils.dpToPx(field.rightIcon!!.dimension?.width?.toFloat() ?: 0f, button.context)
                .let { if (it <= 0) ImageUtils.dpToPx(24f, button.context) else it }
            val rightIconHeight = ImageUtils.dpToPx(field.rightIcon!!.dimension?.height?.toFloat() ?: 0f, button.context)
                .let { if (it <= 0) ImageUtils.dpToPx(24f, button.context) else it }
            val spaceBetweenIcons = ImageUtils.dpToPx(8f, button.context)
            // Two icons plus one 8dp gap plus horizontal padding. For example, two 24dp icons at
            // density 2 give 48+48+16 px plus the padding.
            button.layoutParams.width = leftIconWidth + rightIconWidth + spaceBetweenIcons +
                    button.paddingStart + button.paddingEnd
            // The taller of the two icons sets the height.
            button.layoutParams.height = (if (leftIconHeight > rightIconHeight) leftIconHeight else rightIconHeight) +
                    button.paddingTop + button.paddingBottom
        } else if (leftDrawable.element != null) {
            val leftIconWidth = ImageUtils.dpToPx(field.leftIcon!!.dimension?.width?.toFloat() ?: 0f, button.context)
                .let { if (it <= 0) ImageUtils.dpToPx(24f, button.context) else it }
            val leftIconHeight = ImageUtils.dpToPx(field.leftIcon!!.dimension?.height?.toFloat() ?: 0f, button.context)
                .let { if (it <= 0) ImageUtils.dpToPx(24f, button.context) else it }
            // A single icon needs no gap, so the width is just the icon and the padding.
            button.layoutParams.width = leftIconWidth + button.paddingStart + button.paddingEnd
            button.layoutParams.height = leftIconHeight + button.paddingTop + button.paddingBottom
        } else if (rightDrawable.element != null) {
            val rightIconWidth = ImageUtils.dpToPx(field.rightIcon!!.dimension?.width?.toFloat() ?: 0f, button.context)
                .let { if (it <= 0) ImageUtils.dpToPx(24f, button.context) else it }
            val rightIconHeight = ImageUtils.dpToPx(field.rightIcon!!.dimension?.height?.toFloat() ?: 0f, button.context)
                .let { if (it <= 0) ImageUtils.dpToPx(24f, button.context) else it }
            button.layoutParams.width = rightIconWidth + button.paddingStart + button.paddingEnd
            button.layoutParams.height = rightIconHeight + button.paddingTop + button.paddingBottom
        } else {
            // With no icons, the button collapses to its padding alone.
            button.layoutParams.width = button.paddingStart + button.paddingEnd
            button.layoutParams.height = button.paddingTop + button.paddingBottom
        }

        button.setCompoundDrawablesWithIntrinsicBounds(
            leftDrawable.element,
            null,
            rightDrawable.element, null
        )
    }
}
