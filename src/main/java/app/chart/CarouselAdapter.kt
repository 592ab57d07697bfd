/*
 * Feeds a RecyclerView in one of two modes fixed at construction. Mode 0 shows a list of
 * linear-layout carousel items, each rebuilt into a container through FieldViewBinder with a
 * shared ClickListener. Mode 1 shows button fields held in an AsyncListDiffer, each bound as a
 * container, left icon and label. The mode, the untyped source and the untyped callbackHelper are
 * read together by getItemCount, onCreateViewHolder and onBindViewHolder, which cast them
 * according to the mode.
 */
package app.chart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.jallelor.ui.FieldViewBinder
import app.image.LoadRequestListener
import label.bindLabel
import listeners.ClickListener
import app.screen.rows.RowItemDiffCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.garnelor.jallelor.R
import com.garnelor.jallelor.model.ButtonField
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.LinearLayoutCarouselItem

class CarouselAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 0 for the item-list constructor and 1 for the menu constructor; every method branches on it
     * and treats anything other than 0 as mode 1.
     */
    val mode: Int
    /**
     * Holds the ArrayList of items in mode 0 and the MenuDialogFragment in mode 1; because the
     * type is Any, each read casts, and a cast that does not match the mode throws
     * ClassCastException.
     */
    val source: Any
    /**
     * Holds the ClickListener in mode 0 and the AsyncListDiffer in mode 1, so in mode 1 the item
     * list lives here, not in source.
     */
    val callbackHelper: Any
    constructor(data: ArrayList<LinearLayoutCarouselItem>, listener: ClickListener){
        mode = 0
        source = data
        callbackHelper = listener

    }
    // For ActionCarousel
    constructor( menu : MenuDialogFragment) {
        mode = 1
        source = menu
        val diffCallback = RowItemDiffCallback(2)
        // The differ is given this adapter, so the list changes it computes are dispatched to this
        // adapter's notify callbacks; until a list is submitted its current list is empty and
        // getItemCount returns 0.
        callbackHelper = AsyncListDiffer(this, diffCallback)
    }
    override fun getItemCount(): Int {
        return when(mode){
            0 -> (source as ArrayList<*>).size
            else -> (callbackHelper as AsyncListDiffer<*>).currentList.size
        }
    }
    /**
     * viewType is never consulted: the holder kind depends on mode alone, so one adapter never
     * mixes the two kinds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(mode) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(2131558522, parent, false)
                return (PageItemViewHolder(
                    view
                ))
            }
            else -> {
                val view = (LayoutInflater.from(parent.context)
                    .inflate(R.layout.action_carousel_item, parent, false))
                return (ActionViewHolder(view, source as MenuDialogFragment))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(mode) {
            0 -> {
                val viewHolder = holder as PageItemViewHolder
                val viewData = (source  as ArrayList<*>).get(position) as LinearLayoutCarouselItem
                val clickListener = callbackHelper  as ClickListener

                // A recycled holder still carries the children built for its previous item;
                // clearing them first keeps the rebuilt content from stacking on top of old
                // content.
                viewHolder.container.removeAllViews()
                // Styles the container from the item's layout, with match-parent width and height
                // as fallbacks and the item's background color, before any children are added.
                FieldViewBinder.applyProperties(
                    viewHolder.container,
                    viewData.layout,
                    clickListener,
                    DefaultProperties(
                        DefaultDimension(DefaultDimensionType.MatchParent, null),
                        DefaultDimension(DefaultDimensionType.MatchParent, null)
                    ),
                    viewData.backgroundColor,
                    true
                )
                // The comparison is exact and case-sensitive: only "VERTICAL" gives a vertical
                // container, so "vertical", null or any other value gives horizontal.
                viewHolder.container.orientation = if (viewData.layout.orientation == "VERTICAL") LinearLayout.VERTICAL else LinearLayout.HORIZONTAL

                // Builds the layout's items into the now-empty container, using the layout's own
                // orientation and background color and the same ClickListener that styled it.
                FieldViewBinder.addInputRow(
                    viewHolder.container,
                    viewData.layout.items,
                    viewData.layout.orientation,
                    viewData.layout.backgroundColor,
                    DefaultProperties(
                        DefaultDimension(DefaultDimensionType.MatchParent, null),
                        DefaultDimension(DefaultDimensionType.MatchParent, null)
                    ),
                    clickListener
                )
            }
            // For ActionCarousel
            else -> {
                // Only ActionViewHolder instances are bound here; any other holder is left as it
                // is.
                when (holder) {
                    is ActionViewHolder -> {
                        val fieldView = this.callbackHelper  as AsyncListDiffer<*>
                        // Every mode-1 item must be a ButtonField; any other type fails this cast
                        // with ClassCastException.
                        val carouselItemData = fieldView.currentList.get(position) as ButtonField
                        // The three applyProperties calls share a white background, zero margin,
                        // padding, corners and border width, and differ only in size. The
                        // container is match-parent by wrap-content, the icon a fixed 40 by 40,
                        // and the label constraint-layout match-parent by wrap-content. Each
                        // passes the holder as its click listener.
                        FieldViewBinder.applyProperties(
                            holder.container,
                            field = carouselItemData,
                            clickListener = holder,
                            defaultProperties = DefaultProperties(
                                DefaultDimension(DefaultDimensionType.MatchParent, null),
                                DefaultDimension(DefaultDimensionType.WrapContent, null),
                                _backgroundColor = "#ffffff",
                                _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                                _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                                _cornerRadius = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
                                _borderColor = "#dddddd",
                                _borderWidthDp = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
                            ),
                            "#ffffff",
                            false
                        )
                        FieldViewBinder.applyProperties(
                            holder.icon,
                            carouselItemData.leftIcon,
                            clickListener = holder,
                            defaultProperties = DefaultProperties(
                                DefaultDimension(DefaultDimensionType.FixedValue, 40),
                                DefaultDimension(DefaultDimensionType.FixedValue, 40),
                                _backgroundColor = "#ffffff",
                                _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                                _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                                _cornerRadius = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
                                _borderColor = "#dddddd",
                                _borderWidthDp = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
                            ),
                            "#ffffff",
                            false
                        )
                        FieldViewBinder.applyProperties(
                            holder.label,
                            carouselItemData.label,
                            clickListener = holder,
                            defaultProperties = DefaultProperties(
                                DefaultDimension(DefaultDimensionType.ConstraintLayoutMatchParent, null),
                                DefaultDimension(DefaultDimensionType.WrapContent, null),
                                _backgroundColor = "#ffffff",
                                _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                                _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                                _cornerRadius = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
                                _borderColor = "#dddddd",
                                _borderWidthDp = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
                            ),
                            "#ffffff",
                            false
                        )
                        val leftIcon = carouselItemData.leftIcon
                        val icon = holder.icon
                        // Visibility is set on both branches because holders are recycled: an item
                        // without a left icon must hide an icon that an earlier item showed in the
                        // same holder.
                        if (leftIcon != null) {
                            icon.visibility = View.VISIBLE
                            // DiskCacheStrategy.NONE keeps the bitmap out of Glide's disk cache,
                            // so a later bind fetches from the URL again unless Glide's memory
                            // cache still holds it.
                            Glide.with(icon).asBitmap()
                                .load(leftIcon.url)
                                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                                .listener(LoadRequestListener(0))
                                .into(icon)
                        } else {
                            icon.visibility = View.GONE
                        }

                        // Text defaults are size 16, alignment 2 and no line limit
                        // (Int.MAX_VALUE). No listener is passed for the label.
                        carouselItemData.label?.let {
                            val defaultProperties = DefaultTextProperties(
                                textColor = "#de000000",
                                textSize = 16.0f,
                                textAlign = 2,
                                textMaxLine = Int.MAX_VALUE
                            )

                            bindLabel(
                                holder.label,
                                it,
                                defaultProperties,
                                null
                            )
                        }
                    }
                }
            }
        }
    }

}
