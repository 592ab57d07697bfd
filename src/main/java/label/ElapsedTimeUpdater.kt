package label

import app.chart.HtmlImageGetter
import htmltext.HtmlCompat

import android.widget.TextView

import java.util.Calendar

/**
 * Each call shows the time elapsed since startTime; the timeMillis argument is ignored.
 */
class ElapsedTimeUpdater(
    @JvmField val startTime: Long,
    @JvmField val format: String?,
    @JvmField val pattern: String?,
    @JvmField val useHtml: Boolean,
    @JvmField val view: TextView
) : (Long?) -> Unit {

    override fun invoke(timeMillis: Long?) {
        // Whole seconds, truncated. For example, 3,725,400 ms is 3725 s, which is 1 hour, 2
        // minutes and 5 seconds. The default label has no hours.
        val elapsedSeconds = ((Calendar.getInstance().timeInMillis - startTime) / 1000).toInt()
        val hours = elapsedSeconds / 3600
        val sec = elapsedSeconds % 3600
        val minutes = sec / 60
        val seconds = sec % 60
        var timeLabel = "${z(2, minutes.toString())} : ${z(2, seconds.toString())}"

        format?.let {
            val formatContainsHH = it.contains("%hh")
            // "%h" also matches inside "%hh", so the longer token must be tested first in each
            // when.
            val formatContainsH = it.contains("%h")
            val formatContainsMM = it.contains("%mm")
            val formatContainsM = it.contains("%m")
            val formatContainsSS = it.contains("%ss")
            val formatContainsS = it.contains("%s")
            // A format with no tokens keeps the default label.
            if (formatContainsHH || formatContainsH
                || formatContainsMM || formatContainsM
                || formatContainsSS || formatContainsS
            ) {
                // Once a placeholder has been replaced, later replacements build on the result.
                var hasSubstitution = false
                when {
                    formatContainsHH -> {
                        timeLabel = format
                            .E("%hh", z(2, hours.toString()))
                        hasSubstitution = true
                    }
                    formatContainsH -> {
                        timeLabel = format
                            .E("%h", hours.toString())
                        hasSubstitution = true
                    }
                }
                when {
                    formatContainsMM -> {
                        timeLabel = if (hasSubstitution) timeLabel.E("%mm", z(2, minutes.toString()))
                        else format.E("%mm", z(2, minutes.toString()))
                        hasSubstitution = true
                    }
                    formatContainsM -> {
                        timeLabel = if (hasSubstitution) timeLabel.E("%m", minutes.toString()) else
                            format.E("%m", minutes.toString())
                        hasSubstitution = true
                    }
                }
                timeLabel = when {
                    formatContainsSS -> {
                        if (hasSubstitution) timeLabel.E("%ss", z(2, seconds.toString()))
                        else format.E("%ss", z(2, seconds.toString()))
                    }
                    formatContainsS -> {
                        if (hasSubstitution) timeLabel.E("%s", seconds.toString()) else
                            format.E("%s", seconds.toString())
                    }
                    else -> timeLabel
                }
            }
        }

        pattern?.let {
            // The label is passed as the pattern's only format argument.
            timeLabel = pattern.format(timeLabel)
            if (useHtml) {
                val htmlTimeLabel = HtmlCompat.fromHtml(
                    timeLabel,
                    0,
                    HtmlImageGetter(view.context, view), null
                )
                // The parsed HTML is trimmed before display.
                view.text = htmlTimeLabel.trim()
            } else {
                view.text = timeLabel
            }
        } ?: run {
            view.text = timeLabel
        }
    }
}
