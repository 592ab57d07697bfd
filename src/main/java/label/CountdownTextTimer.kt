/*
 * Counts down to a deadline and writes the remaining time into a TextView on each tick. When time
 * runs out, it shows the completed text and fires the events. onTick splits the remaining
 * milliseconds into hours, minutes and seconds and puts them into the timeFormat placeholders. The
 * result then goes through textFormat and, if HTML is on, through HtmlCompat. onFinish restyles
 * the view through applyText and then, for each event, calls the click listener and any haptic
 * feedback.
 */
package label

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.chart.HtmlImageGetter
import app.jallelor.ui.ScreenUtils
import listeners.ClickListener
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.Event
import com.garnelor.jallelor.model.Text

/**
 * millsInterval comes first here but second in the super call, because CountDownTimer takes
 * (millisInFuture, countDownInterval); callers must pass the tick interval first and the remaining
 * time last.
 */
class CountdownTextTimer(
    millsInterval: Long,
    val timeFormat: String?,
    val textFormat: String?,
    val htmlEnabled: Boolean,
    val view: TextView,
    val completedText: Text,
    val clickListener: ClickListener?,
    val events: ArrayList<Event>?,
    val context: Context,
    millsInFuture: Long
) : CountDownTimer(millsInFuture, millsInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // Example: 3725400 ms gives seconds 3725, hours 1, minutes 62 % 60 = 2 and totalSeconds 5.
        // The default timeValue shows only "02 : 05" and leaves the hour out.
        val seconds = millisUntilFinished / 1000
        val minutes = seconds / 60 % 60
        val hours = seconds / (60 * 60)
        val totalSeconds = seconds % 60
        val h = hours.toString()
        val m = minutes.toString()
        val s = totalSeconds.toString()
        var timeValue = "${m.padStart(2, '0')} : ${s.padStart(2, '0')}"
        timeFormat?.let {
            // "%hh" contains "%h", "%mm" contains "%m" and "%ss" contains "%s", so each long form
            // is tested first; replacing "%h" first would turn "%hh" into the value followed by a
            // stray "h".
            val containHH = it.contains("%hh")
            val containH = it.contains("%h")
            val containMM = it.contains("%mm")
            val containM = it.contains("%m")
            val containSS = it.contains("%ss")
            val containS = it.contains("%s")
            if (containHH || containH || containMM || containM || containSS || containS) {
                var formattedTime = ""
                // Once one unit is replaced, later replacements build on formattedTime instead of
                // the raw format, so earlier results are kept: "%hh:%mm:%ss" with 1, 2 and 5
                // becomes "01:02:05".
                var replaced = false
                if (containHH) {
                    formattedTime =
                        it.replace("%hh", h.padStart(2, '0'))
                    replaced = true
                } else if (containH) {
                    formattedTime = it.replace("%h", h)
                    replaced = true
                }
                if (containMM) {
                    formattedTime =
                        if (replaced)
                            formattedTime.replace("%mm", m.padStart(2, '0'))
                        else
                            it.replace("%mm", m.padStart(2, '0'))
                    replaced = true
                } else if (containM) {
                    formattedTime =
                        if (replaced)
                            formattedTime.replace("%m", m)
                        else
                            it.replace("%m", m)
                    replaced = true
                }
                if (containSS) {
                    formattedTime =
                        if (replaced)
                            formattedTime.replace("%ss", s.padStart(2, '0'))
                        else
                            it.replace("%ss", s.padStart(2, '0'))
                } else if (containS) {
                    formattedTime =
                        if (replaced)
                            formattedTime.replace("%s", s)
                        else
                            it.replace("%s", s)
                }
                timeValue = formattedTime
            }
        }
        textFormat?.let {
            // timeValue is the only argument to String.format, so textFormat should hold exactly
            // one string placeholder.
            val value = it.format(timeValue)
            if (htmlEnabled) {
                @Suppress("DEPRECATION") val desc =
                    HtmlCompat.fromHtml(
                        value,
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                        HtmlImageGetter(
                            view.context,
                            view
                        ),
                        null
                    )
                // trim drops surrounding whitespace, such as trailing newlines left by block tags
                // in legacy mode.
                view.text = desc!!.trim()
            } else {
                view.text = value
            }
        } ?: run {
            view.text = timeValue
        }
    }

    override fun onFinish() {
        val baseTextProperties = DefaultTextProperties("#de000000", 16f, 2, Int.MAX_VALUE)
        applyText(
            view,
            completedText,
            htmlEnabled,
            baseTextProperties,
            false,
            null
        )

        // Events run only when both a listener and an event list exist; for each event, the click
        // goes out before its haptic feedback.
        clickListener?.let {
            events?.let { events ->
                for (event in events) {
                    it.onClick(
                        view.id.toString(), event.action,
                        null, null
                    )
                    // Perform haptic feedback if configured
                    event.hapticFeedback?.let { haptic ->
                        ScreenUtils.performHaptic(context, haptic)
                    }
                }
            }
        }
    }

}
