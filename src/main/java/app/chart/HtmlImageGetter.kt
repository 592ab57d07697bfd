package app.chart

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView

class HtmlImageGetter(
    val context: Context, val textView: TextView
) : Html.ImageGetter {

    /**
     * Returns the target straight away. It redraws itself when the load reports back.
     */
    override fun getDrawable(url: String): Drawable {
        val target = HtmlImageTarget(this)
        val requestBuilder = com.bumptech.glide.b_2.c(context).b()
        requestBuilder.p0 = url
        requestBuilder.r0 = true
        requestBuilder.w(target)
        return target
    }
}
