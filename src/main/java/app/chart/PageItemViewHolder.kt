/*
 * Holds a page item's row view for a RecyclerView and exposes the LinearLayout found under
 * R.id.lyoutWrapLine.
 */
package app.chart

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView
import com.garnelor.jallelor.R

class PageItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val container: LinearLayout = itemView.findViewById(R.id.lyoutWrapLine)
}
