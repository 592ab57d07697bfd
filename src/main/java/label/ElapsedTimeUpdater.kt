/*
 * Shows the time passed since startTime in a TextView. Each invoke reads the current clock and
 * splits the elapsed seconds into hours, minutes and seconds. It builds a label either in the
 * default minutes-and-seconds form or from placeholders in format. It then optionally wraps the
 * label with pattern and renders it as HTML.
 */
package label

import app.chart.HtmlImageGetter
import androidx.core.text.HtmlCompat

import android.widget.TextView

import java.util.Calendar

class ElapsedTimeUpdater(
    @JvmField val startTime: Long,
    @JvmField val format: String?,
    @JvmField val pattern: String?,
    @JvmField val useHtml: Boolean,
    @JvmField val view: TextView
) : (Long?) -> Unit {

    override fun invoke(timeMillis: Long?) {
        // Integer division drops partial seconds, so 3,725,900 ms elapsed counts as 3725 s.
        val elapsedSeconds = ((Calendar.getInstance().timeInMillis - startTime) / 1000).toInt()
        val hours = elapsedSeconds / 3600
        val sec = elapsedSeconds % 3600
        val minutes = sec / 60
        val seconds = sec % 60
        // For 3725 s, hours is 1, minutes is 2 and seconds is 5. The default label leaves hours
        // out and gives 02 : 05.
        var timeLabel = "${minutes.toString().padStart(2, '0')} : ${seconds.toString().padStart(2, '0')}"

        format?.let {
            val formatContainsHH = it.contains("%hh")
            // %h is a substring of %hh, and likewise %m of %mm and %s of %ss, so each
            // single-letter flag is also true whenever the double form appears. That is why each
            // when tests the double form first.
            val formatContainsH = it.contains("%h")
            val formatContainsMM = it.contains("%mm")
            val formatContainsM = it.contains("%m")
            val formatContainsSS = it.contains("%ss")
            val formatContainsS = it.contains("%s")
            // If format contains no placeholder, this block is skipped and the default label is
            // kept.
            if (formatContainsHH || formatContainsH
                || formatContainsMM || formatContainsM
                || formatContainsSS || formatContainsS
            ) {
                // Once a placeholder has been replaced, later replacements build on the result.
                var hasSubstitution = false
                // With format %h:%mm:%ss and 3725 s, the label becomes 1:%mm:%ss, then 1:02:%ss,
                // then 1:02:05.
                when {
                    formatContainsHH -> {
                        timeLabel = format
                            .replace("%hh", hours.toString().padStart(2, '0'))
                        hasSubstitution = true
                    }
                    formatContainsH -> {
                        timeLabel = format
                            .replace("%h", hours.toString())
                        hasSubstitution = true
                    }
                }
                when {
                    formatContainsMM -> {
                        timeLabel = if (hasSubstitution) timeLabel.replace("%mm", minutes.toString().padStart(2, '0'))
                        else format.replace("%mm", minutes.toString().padStart(2, '0'))
                        hasSubstitution = true
                    }
                    formatContainsM -> {
                        timeLabel = if (hasSubstitution) timeLabel.replace("%m", minutes.toString()) else
                            format.replace("%m", minutes.toString())
                        hasSubstitution = true
                    }
                }
                timeLabel = when {
                    formatContainsSS -> {
                        if (hasSubstitution) timeLabel.replace("%ss", seconds.toString().padStart(2, '0'))
                        else format.replace("%ss", seconds.toString().padStart(2, '0'))
                    }
                    formatContainsS -> {
                        if (hasSubstitution) timeLabel.replace("%s", seconds.toString()) else
                            format.replace("%s", seconds.toString())
                    }
                    else -> timeLabel
                }
            }
        }

        pattern?.let {
            // pattern is a String.format template that receives the label as its only argument, so
            // Elapsed %s gives Elapsed 02 : 05.
            timeLabel = pattern.format(timeLabel)
            if (useHtml) {
                val htmlTimeLabel = HtmlCompat.fromHtml(
                    timeLabel,
                    0,
                    HtmlImageGetter(view.context, view), null
                )
                // Leading and trailing whitespace from the HTML conversion is trimmed before
                // display.
                view.text = htmlTimeLabel.trim()
            } else {
                view.text = timeLabel
            }
        } ?: run {
            // Without a pattern, the label is shown as plain text even when useHtml is true.
            view.text = timeLabel
        }
    }
}
