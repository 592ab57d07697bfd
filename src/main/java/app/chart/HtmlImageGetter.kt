/*
 * Supplies images to Html by starting a Glide load for each URL into a placeholder drawable that
 * is filled in later.
 */
package app.chart

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView

class HtmlImageGetter(
    val context: Context, val textView: TextView
) : Html.ImageGetter {

    override fun getDrawable(url: String): Drawable {
        val target = HtmlImageTarget(this)
        com.bumptech.glide.Glide.with(context).asBitmap().load(url).into(target)
        return target
    }
}
