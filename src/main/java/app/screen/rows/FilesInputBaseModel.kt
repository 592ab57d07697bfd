/*
 * Renders an Epoxy row for a file-upload input. Each bind clears a reused linear container and
 * styles it, then adds the row's optional layout field. It then adds one inflated line for each
 * entry in row.fileNames, with a name label and a delete icon. Entries containing "content" are
 * looked up through the ContentResolver to find a display name, and other entries are shown as
 * given. A map built during that bind links each shown name back to its original string. Every
 * delete icon gets a kind 0 RowClickListener that holds this map and this model, so a tap can
 * report the original string to onFileChangeListener.
 */
package app.screen.rows

import app.jallelor.ui.FieldViewBinder
import android.net.Uri
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.widget.TextView
import app.functional.input.DragTouchListener
import com.airbnb.epoxy.EpoxyAttribute
import com.facebook.drawee.view.SimpleDraweeView
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.R
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.Dimension
import com.garnelor.jallelor.model.FilesInputRow
import com.garnelor.jallelor.model.LayoutBehaviour
import label.bindLabel

/**
 * The row attribute must be set before drag or bind is read, because reading an unset lateinit
 * property throws UninitializedPropertyAccessException.
 */
internal abstract class FilesInputBaseModel : DragRowModel<LinearRowHolder>() {
    /**
     * These arrays are created once for the class, so every bind of every instance passes the same
     * array objects into its DefaultProperties.
     */
    companion object {
        private val zeroInsets = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        private val defaultMargins = doubleArrayOf(12.0, 12.0, 12.0, 12.0)
        private val zeroStrokeWidths = floatArrayOf(0f, 0f, 0f, 0f)
        private val zeroCornerRadii = floatArrayOf(0f, 0f, 0f, 0f)
    }
    /**
     * Every value bind uses comes from here: the drag flag, optional layout, file names, label
     * template, delete icon, background colour and visibility.
     */
    @EpoxyAttribute
    lateinit var row: FilesInputRow
    /**
     * Passed to each FieldViewBinder.applyProperties call and to addInputRow; the delete icons do
     * not use it.
     */
    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController
    /**
     * bind never calls this directly; RowClickListener kind 0 reads it from this model and calls
     * onFileDeleted with the removed file string and row.id.
     */
    @EpoxyAttribute
    lateinit var onFileChangeListener: JalleLorRowController

    /**
     * DoNotHash leaves this listener out of the Epoxy model's equals and hashCode, so a new
     * listener instance alone does not mark the model as changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDragHandleTouchListener: DragTouchListener? = null

    override fun getDefaultLayout(): Int = R.layout.linear_row

    /**
     * Read from the current row on every access, so it follows whichever row was last set.
     */
    override val drag: Boolean get() = row.drag

    /**
     * Rebuilds all of the container's children on each call, and the order of the steps below
     * fixes their vertical order.
     */
    override fun bind(holder: LinearRowHolder) {
        checkHolder(holder)
        applyDragTouchListener(holder.row, onDragHandleTouchListener, row.drag)
        // Holders are reused, so children from an earlier bind are dropped first; without this,
        // each rebind would append another copy of the layout and file lines.
        holder.row.removeAllViews()

        // Styles the container itself with these defaults: match-parent width, wrapped height, a
        // transparent background, 12 on every margin side, and zero padding, border width and
        // corner radius.
        FieldViewBinder.applyProperties(
            holder.row,
            row,
            onClickListener,
            DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _padding = zeroInsets,
                _margin = defaultMargins,
                _borderWidthDp = zeroStrokeWidths,
                _borderColor = "#dddddd",
                _cornerRadius = zeroCornerRadii
            ),
            null,
            false
        )
        // The layout field is added only when the row has one, as a single vertical input row, and
        // it comes before any file lines so it sits above them.
        row.layout?.let {
            FieldViewBinder.addInputRow(
                container = holder.row,
                inputFields = listOf(it),
                orientation = "VERTICAL",
                backgroundColor = row.backgroundColor ?: "#00000000",
                defaultProperties = DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                    height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                    _backgroundColor = "#00000000",
                    _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                    _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                    _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                    _borderColor = "#00000000",
                    _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
                ),
                onClickListener = onClickListener
            )
        }
        // shown file name -> original file reference
        val fileNameImagePairs: HashMap<String, String> = HashMap<String, String>()

        // Holds the text shown for each line, in the same order as row.fileNames; a null list
        // produces no lines.
        val fileNames = mutableListOf<String>()
        row.fileNames?.forEach {
            // Branches are tried in order, so an entry containing both "http" and "content" takes
            // the first branch and is shown unchanged.
            when {
                it.contains("http") -> {
                    fileNames += it
                    fileNameImagePairs[it] = it
                }
                it.contains("content") -> {
                    val uri = Uri.parse(it)
                    // The query runs on the thread that calls bind, once for each content entry on
                    // every bind.
                    val cursor = holder.row.context.contentResolver.query(uri, null, null, null, null)
                    // use closes the cursor even if reading throws; a null cursor, an empty result
                    // or a missing DISPLAY_NAME column each give "Unknown".
                    val displayName = cursor?.use { c ->
                        if (c.moveToFirst()) {
                            val columnIndex = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            if (columnIndex != -1) {
                                c.getString(columnIndex)
                            } else "Unknown"
                        } else "Unknown"
                    } ?: "Unknown"
                    fileNames += displayName

                    // Keyed by the shown name because the delete listener only sees the label
                    // text, and it needs this map to get back to the full URI string.
                    fileNameImagePairs[displayName] = it

                }
                else -> {
                    // Any other entry, such as a plain path, is shown and stored exactly as given.
                    fileNames += it
                    fileNameImagePairs[it] = it
                }
            }
        }
        // Builds one label per shown name from row.fileNameLabel.clone(), setting that clone's
        // text and a dimension of width -2.0, height 0.0 and FILL_SPACE behaviour.
        val fileNameFields = fileNames.map {
            row.fileNameLabel.clone()
                .apply {
                    text.description = it
                    dimension = Dimension(
                        width = -2.0,
                        height = 0.0,
                        layoutBehaviour = LayoutBehaviour.FILL_SPACE
                    )
                }
        }
        // With no names nothing is inflated, leaving only the styled container and the optional
        // layout.
        if(fileNameFields.isNotEmpty()) {
            fileNameFields.forEach { field ->
                val fileNameRow =
                    LayoutInflater.from(holder.row.context).inflate(R.layout.file_upload_field_row, holder.row, false)
                val fileNameTextView = fileNameRow.findViewById<TextView>(R.id.file_name)
                val removeImageButton = fileNameRow.findViewById<SimpleDraweeView>(R.id.file_delete_icon)
                // The name text view gets wrapped size and transparent, borderless defaults;
                // bindLabel below then fills in its text from the field.
                FieldViewBinder.applyProperties(
                    fileNameTextView,
                    field,
                    onClickListener,
                    DefaultProperties(
                        width = DefaultDimension(DefaultDimensionType.WrapContent, null),
                        height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                        _backgroundColor = "#00000000",
                        _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                        _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                        _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                        _borderColor = "#00000000",
                        _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
                    ),
                    null,
                    false
                )
                // Every line styles its delete icon from the same row.deleteIcon with the same
                // zero defaults.
                FieldViewBinder.applyProperties(
                    removeImageButton,
                    row.deleteIcon,
                    onClickListener,
                    DefaultProperties(
                        width = DefaultDimension(DefaultDimensionType.WrapContent, null),
                        height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                        _backgroundColor = "#00000000",
                        _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                        _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                        _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                        _borderColor = "#00000000",
                        _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
                    ),
                    null,
                    false
                )
                bindLabel(
                    view = fileNameTextView,
                    field = field,
                    defaultTextPROPERTIES = DefaultTextProperties(
                        "#8f000000",
                        12f,
                        2,
                        Integer.MAX_VALUE,
                    ),
                    clickListener = null
                )
                FieldViewBinder.applyImageViewField(removeImageButton, row.deleteIcon)
                // Kind 0 selects the file-delete branch. The listener gets this line's label
                // field, the map from this bind and this model, so a tap looks up the label text
                // in the map.
                removeImageButton.setOnClickListener(
                    RowClickListener(
                        field,
                        fileNameImagePairs,
                        this,
                        0
                    )
                )

                // Lines are added in fileNames order, below anything added earlier in this bind.
                holder.row.addView(fileNameRow)
            }
        }
        // Called last, after every child for this bind has been added.
        FieldViewBinder.collapseHeightIfHidden(holder.row, row.visibility)
    }


}
