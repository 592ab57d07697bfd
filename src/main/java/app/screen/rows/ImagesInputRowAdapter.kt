/*
 * Feeds the horizontal strip of image tiles inside an image input row: the owning
 * ImagesInputRowModel submits a list to asyncListDiffer, and each bind draws one tile from the
 * differ's current list. Position 0 is the select tile, drawn at 80 by 80 with the row's
 * background color and given a RowClickListener built from the model, this adapter and the holder.
 * Every later tile also gets a 24 by 24 clear button drawn from clearImage, whose RowClickListener
 * carries the tile's own ImageField.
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

class ImagesInputRowAdapter(val model: ImagesInputRowModel,
                            private val items: List<ImageField>,
                            val onClickListener: ClickListener,
                            @JvmField val onPickImageListener: PickImageListener,
                            val onClearImageListener: ClearImageListener,
                            private val clearImage: ImageField): RecyclerView.Adapter<ImageRowViewHolder>() {
    val logTag = "ImagesInputRowAdapter"

    /**
     * Entries are matched across list updates by id, so an image keeps its tile; a matched entry
     * that is no longer equal is rebound.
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
     * The differ works out list changes off the main thread and then reports them to this adapter;
     * the list it holds is what item count and binding read.
     */
    val asyncListDiffer = AsyncListDiffer(this, differ)

    override fun getItemCount(): Int {
        // Stays 0 until the model's first submitList.
        return asyncListDiffer.currentList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ImageRowViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.formbuilder_image, parent, false)
        return ImageRowViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: ImageRowViewHolder, position: Int) {
        val imageField = asyncListDiffer.currentList[position]
        // The first item is the select-image icon; every other image gets a clear button.
        val isNew = position == 0
        // Read from model.row on every bind, so the model's row must be set before any list is
        // submitted.
        val backgroundColor = this.model.row.backgroundColor ?: JalleLorBaseFragment.defaultColor
        // The last argument is one fixed resource for the select tile and another for image tiles.
        ImageRowViewHolder.setImage(
            imageField,
            holder.previewView,
            backgroundColor,
            DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.FixedValue, 80),
                height = DefaultDimension(DefaultDimensionType.FixedValue, 80),
                _backgroundColor = "#00000000",
                _padding = ImagesInputRowModel.zeroPadding,
                _margin = ImagesInputRowModel.zeroMargin,
                _borderWidthDp = ImagesInputRowModel.zeroBorderWidth,
                _borderColor = "#dddddd",
                _cornerRadius = ImagesInputRowModel.zeroCornerRadius
            ),
            onClickListener,
            if (isNew) 2131230941 else 2131230943
        )
        // The select tile gets only the preview click listener, and its clear button is hidden.
        if (isNew) {
            holder.imageView.visibility = View.GONE
            // A holder reused from an image tile would still carry its clear listener.
            holder.imageView.setOnClickListener(null)
            holder.previewView.setOnClickListener(
                RowClickListener(
                    this.model,
                    this,
                    holder,
                    1
                )
            )
        } else {
            // Shown again because a holder reused from the select tile left it GONE.
            holder.imageView.visibility = View.VISIBLE
            // The clear button uses the image's own background color rather than the row's, and
            // gets no click listener here; its handler is set just below.
            ImageRowViewHolder.setImage(
                clearImage,
                holder.imageView,
                imageField.backgroundColor ?: JalleLorBaseFragment.defaultColor,
                DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.FixedValue, 24),
                    height = DefaultDimension(DefaultDimensionType.FixedValue, 24),
                    _backgroundColor = "#00000000",
                    _padding = ImagesInputRowModel.zeroPadding,
                    _margin = ImagesInputRowModel.zeroMargin,
                    _borderWidthDp = ImagesInputRowModel.zeroBorderWidth,
                    _borderColor = "#dddddd",
                    _cornerRadius = ImagesInputRowModel.zeroCornerRadius
                ),
                null,
                2131230942
            )
            // Built from the adapter, the model and the ImageField itself rather than the holder.
            holder.imageView.setOnClickListener(
                RowClickListener(
                    this,
                    this.model,
                    imageField,
                    2
                )
            )
        }
    }
}
