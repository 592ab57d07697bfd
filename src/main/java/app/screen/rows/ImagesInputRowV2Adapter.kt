/*
 * Feeds the horizontal tile strip of an ImagesInputRowModel2: a list submitted to asyncListDiffer
 * becomes one tile per ImageField, position 0 being the select tile. Each tile's preview is drawn
 * by ImagesInputRowV2ViewHolder.bindImage at 80 by 80 with the row's background color, and image
 * tiles also get a 24 by 24 clear view drawn from clearImage. The select tile's preview gets a
 * RowClickListener built from the model, adapter and holder, each clear view one built from the
 * adapter, model and that ImageField.
 */
package app.screen.rows

import com.garnelor.jallelor.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import listeners.ClearImageListener
import listeners.ClickListener
import listeners.PickImageListener
import app.jallelor.ui.JalleLorBaseFragment
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.ImageField

class ImagesInputRowV2Adapter(val model: ImagesInputRowModel2,
                              private val items: List<ImageField>,
                              val onClickListener: ClickListener,
                              @JvmField val onPickImageListener: PickImageListener,
                              val onClearImageListener: ClearImageListener,
                              private val clearImage: ImageField): RecyclerView.Adapter<ImagesInputRowV2ViewHolder>() {
    val logTag = "ImagesInputRowV2Adapter"

    /**
     * Tiles are matched across list updates by id; a matched ImageField that is no longer equal is
     * rebound.
     */
    private val differ: DiffUtil.ItemCallback<ImageField> =
        object: DiffUtil.ItemCallback<ImageField>() {
            override fun areItemsTheSame(oldItem: ImageField, newItem: ImageField): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: ImageField, newItem: ImageField): Boolean {
                return oldItem == newItem
            }
        }

    /**
     * Holds the shown list, empty until submitList; item count and binding read only from it.
     */
    val asyncListDiffer = AsyncListDiffer(this, differ)

    override fun getItemCount(): Int {
        return asyncListDiffer.currentList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ImagesInputRowV2ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.formbuilder_image, parent, false)
        return ImagesInputRowV2ViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: ImagesInputRowV2ViewHolder, position: Int) {
        val imageField = asyncListDiffer.currentList[position]
        // The first item is the select-image icon; every other image gets a clear button.
        val isNew = position == 0
        // The row's color, or the fragment default when unset; model.row must be set before
        // binding.
        val backgroundColor = this.model.row.backgroundColor ?: JalleLorBaseFragment.defaultColor
        // bindImage applies the properties and shows the field's imageUri, else its url; with
        // neither it shows the last argument, which differs between the select tile and image
        // tiles.
        ImagesInputRowV2ViewHolder.bindImage(
            imageField,
            holder.image,
            backgroundColor,
            DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.FixedValue, 80),
                height = DefaultDimension(DefaultDimensionType.FixedValue, 80),
                _backgroundColor = "#00000000",
                _padding = ImagesInputRowModel2.valuePaddingDouble,
                _margin = ImagesInputRowModel2.valueMarginsDouble,
                _borderWidthDp = ImagesInputRowModel2.valueBorderWidthsFloat,
                _borderColor = "#dddddd",
                _cornerRadius = ImagesInputRowModel2.valueCornerRadiiFloat
            ),
            onClickListener,
            if (isNew) 2131230941 else 2131230943
        )
        if (isNew) {
            holder.clearView.visibility = View.GONE
            // A holder reused from an image tile would still show its clear view and carry its
            // listener, so both are reset.
            holder.clearView.setOnClickListener(null)
            holder.image.setOnClickListener(
                RowClickListener(
                    this.model,
                    this,
                    holder,
                    3
                )
            )
        } else {
            // Shown again because a holder reused from the select tile left it GONE.
            holder.clearView.visibility = View.VISIBLE
            // Uses the image's own background color and no click listener; if clearImage has
            // neither url nor imageUri, the fixed resource below is shown.
            ImagesInputRowV2ViewHolder.bindImage(
                clearImage,
                holder.clearView,
                imageField.backgroundColor ?: JalleLorBaseFragment.defaultColor,
                DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.FixedValue, 24),
                    height = DefaultDimension(DefaultDimensionType.FixedValue, 24),
                    _backgroundColor = "#00000000",
                    _padding = ImagesInputRowModel2.valuePaddingDouble,
                    _margin = ImagesInputRowModel2.valueMarginsDouble,
                    _borderWidthDp = ImagesInputRowModel2.valueBorderWidthsFloat,
                    _borderColor = "#dddddd",
                    _cornerRadius = ImagesInputRowModel2.valueCornerRadiiFloat
                ),
                null,
                2131230942
            )
            holder.clearView.setOnClickListener(
                RowClickListener(
                    this,
                    this.model,
                    imageField,
                    4
                )
            )
        }
    }
}
