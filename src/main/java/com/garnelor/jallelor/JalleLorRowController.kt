/*
 * Turns a list of screen rows into Epoxy models for a RecyclerView and sends every user
 * interaction from those models back to a FooterEventListener. Data enters through buildModels,
 * which hands each row to buildCommonRowModel. That dispatcher picks a builder by the row's
 * concrete type, and carousel and input rows then pick one child model per item or field. Each
 * model gets this controller as its click, text, focus, value, selection, image, pin, file or
 * ordering callback, so the models never hold the footer listener themselves. Most override
 * methods forward straight to the listener, while click, focus and text events pass through
 * processAction, and the only shared state is the constructor arguments plus padding values
 * computed once when the controller is created.
 */
package com.garnelor.jallelor

import listeners.ClickListener
import listeners.FocusEventListener
import listeners.FormHandler
import listeners.ImageSource
import listeners.InputValueChangedListener
import listeners.LoseFocusEventListener
import listeners.OnDateTimeSelectedListener
import listeners.PickImageListener
import listeners.PinEnteredListener
import listeners.QrScanListener
import listeners.SingleSelectionListener
import listeners.TextChangeListener
import listeners.ValueChangedListener
import listeners.ClearImageListener
import base.CallbackAdapter
import app.carousel.HorizontalCarouselModel
import app.carousel.VerticalCarouselModel
import app.carousel2.ButtonCarouselItemModel
import app.carousel2.ImageButtonCarouselItemModel_
import app.carousel2.ImageCarouselItemModel_
import app.carousel2.LinearLayoutCarouselItemModel_
import app.carousel2.RichContentCarouselItemModel_
import app.carousel2.TextCarouselItemModel_
import app.carousel2.UnsupportedCarouselItemModel_
import app.functional.input.CheckBoxInputModel_
import app.functional.input.DragTouchListener
import app.functional.input.InputCallback
import app.functional.input.InputDateTimeModel_
import app.functional.input.InputLabelModel_
import app.functional.input.InputPhoneModel
import app.functional.input.InputTextModel
import app.functional.input.InputPasswordModel_
import app.functional.input.RangeSliderModel_
import app.functional.input.RatingModel_
import app.functional.input.RichOptionInputModel
import app.functional.input.ToggleInputModel
import app.functional.input.UnsupportedInputModel
import app.functional.input.ValueSliderModel_
import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.FooterEventListener
import app.image.ImageUtils
import app.screen.rows.CallToActionRowModel_
import app.screen.rows.DividerRowModel_
import app.screen.rows.DragDropGridLayoutRowModel_
import app.screen.rows.FilesInputRowModel_
import app.screen.rows.FlowLayoutRowModel_
import app.screen.rows.ImageInputRowModel
import app.screen.rows.ImageInputRowV2Model
import app.screen.rows.ImageRowModel_
import app.screen.rows.ImagesInputRowModel
import app.screen.rows.ImagesInputRowModel2
import app.screen.rows.ItemOrderListener
import app.screen.rows.LinearLayoutRowModel
import app.screen.rows.PinInputRowModel
import app.screen.rows.RichContentRowModel
import app.screen.rows.TabRowModel2_
import app.screen.rows.TextRowModel_
import app.screen.rows.WebRowModel_
import android.content.Context
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.Typed2EpoxyController
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.BaseSelectInput
import com.garnelor.jallelor.model.BaseSliderInput
import com.garnelor.jallelor.model.BaseView
import com.garnelor.jallelor.model.ButtonCarouselItem
import com.garnelor.jallelor.model.CallToActionRow
import com.garnelor.jallelor.model.CarouselItem
import com.garnelor.jallelor.model.CarouselLayoutType
import com.garnelor.jallelor.model.CarouselRow
import com.garnelor.jallelor.model.CheckBoxField
import com.garnelor.jallelor.model.CustomRow
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DividerRow
import com.garnelor.jallelor.model.DragDropGridLayoutRow
import com.garnelor.jallelor.model.Event
import com.garnelor.jallelor.model.Field
import com.garnelor.jallelor.model.FilesInputRow
import com.garnelor.jallelor.model.FlowLayoutRow
import com.garnelor.jallelor.model.ImageButtonCarouselItem
import com.garnelor.jallelor.model.ImageCarouselItem
import com.garnelor.jallelor.model.ImageInputRow
import com.garnelor.jallelor.model.ImageInputRowV2
import com.garnelor.jallelor.model.ImageRow
import com.garnelor.jallelor.model.ImagesInputRow
import com.garnelor.jallelor.model.ImagesInputRowV2
import com.garnelor.jallelor.model.InputDateTimeField
import com.garnelor.jallelor.model.InputLabelField
import com.garnelor.jallelor.model.InputPasswordField
import com.garnelor.jallelor.model.InputPhoneField
import com.garnelor.jallelor.model.InputRow
import com.garnelor.jallelor.model.InputTextField
import com.garnelor.jallelor.model.LinearLayoutCarouselItem
import com.garnelor.jallelor.model.LinearLayoutField
import com.garnelor.jallelor.model.LinearLayoutRow
import com.garnelor.jallelor.model.OnClickEvent
import com.garnelor.jallelor.model.OnGridItemOrderChangedEvent
import com.garnelor.jallelor.model.PinInputRow
import com.garnelor.jallelor.model.RangeSliderField
import com.garnelor.jallelor.model.RatingField
import com.garnelor.jallelor.model.RichContentCarouselItem
import com.garnelor.jallelor.model.RichContentRow
import com.garnelor.jallelor.model.RichOptionField
import com.garnelor.jallelor.model.Row
import com.garnelor.jallelor.model.SelectFileAction
import com.garnelor.jallelor.model.TabRow
import com.garnelor.jallelor.model.TextCarouselItem
import com.garnelor.jallelor.model.TextRow
import com.garnelor.jallelor.model.ToggleField
import com.garnelor.jallelor.model.TrackClickEvent
import com.garnelor.jallelor.model.Tracking
import com.garnelor.jallelor.model.ValueSliderField
import com.garnelor.jallelor.model.WebRow

/**
 * Typed2EpoxyController supplies the rows list and a Boolean through setData, which triggers
 * buildModels. The controller implements every listener interface itself, so one instance can be
 * handed to every model it creates. screen is copied onto text, password, phone, flow layout and
 * linear layout models.
 */
open class JalleLorRowController(
    private val callbackAdapter: CallbackAdapter,
    val screen: String,
    private val context: Context,
    private val listener: FooterEventListener
) : Typed2EpoxyController<List<Row>, Boolean>(), ClickListener, TextChangeListener,
    FocusEventListener, ValueChangedListener, SingleSelectionListener, PickImageListener,
    ClearImageListener, PinEnteredListener, InputValueChangedListener, FormHandler,
    ItemOrderListener, QrScanListener, LoseFocusEventListener, OnDateTimeSelectedListener {
    /**
     * Carousel edge padding in dp, in the order Carousel.Padding takes it: left, top, right,
     * bottom. It is read only while defaultCarouselPadding is initialized, so replacing or editing
     * this array after construction does not change that padding.
     */
    var defaultCarouselPaddingDp: FloatArray = floatArrayOf(12.0f, 10.0f, 12.0f, 10.0f)
    /**
     * Gap between carousel items in dp. getCarouselPadding reads it on every call, so a new value
     * reaches rows that supply their own four-entry padding, while the two default paddings keep
     * the value present at construction.
     */
    var defaultCarouselItemSpacingDp: Float = 0f

    /**
     * Built once during construction, after the two dp properties above are initialized because
     * they are declared first. With the defaults it converts 12, 10, 12, 10 dp and a 0 dp spacing
     * to pixels through ImageUtils.dpToPx. Carousel rows fall back to it when their own padding is
     * null or doesn't have exactly four entries.
     */
    val defaultCarouselPadding = Carousel.Padding(
        ImageUtils.dpToPx(
            defaultCarouselPaddingDp[0],
            context
        ), ImageUtils.dpToPx(defaultCarouselPaddingDp[1], context),
        ImageUtils.dpToPx(defaultCarouselPaddingDp[2], context),
        ImageUtils.dpToPx(defaultCarouselPaddingDp[3], context),
        ImageUtils.dpToPx(defaultCarouselItemSpacingDp, context)
    )
    /**
     * Fallback for input rows: zero edge padding and only the item spacing, so form fields sit
     * flush with the row edges unless the row supplies a four-entry padding of its own.
     */
    val defaultInputRowPadding = Carousel.Padding(
        0,
        0,
        0,
        0,
        ImageUtils.dpToPx(defaultCarouselItemSpacingDp, context)
    )

    init {
        // Epoxy then keeps the first model for a repeated id within one build and removes later
        // ones. This matters because row models take row.id and field models take field.id, so two
        // rows or fields sharing an id show up only once.
        setFilterDuplicates(true)
    }

    /**
     * Overloaded with the Tracking version below; Kotlin picks the overload by the static type of
     * the argument in onClick, so the two tracking payloads go to different listener methods.
     */
    private fun trackOnClickEvent(trackClickEvent: TrackClickEvent?) {
        listener.trackClick(trackClickEvent)
    }

    /**
     * Sends the Tracking payload through listener.track, the second of the two tracking channels
     * onClick may use.
     */
    private fun trackOnClickEvent(tracking: Tracking?) {
        listener.track(tracking)
    }

    /**
     * Called by Epoxy after setData. Each row produces at most one top-level model, added in list
     * order, which is the order shown on screen. A null list adds nothing, leaving the adapter
     * empty.
     */
    override fun buildModels(rows: List<Row>?, loadMore: Boolean?) {
        if (rows != null) {
            for (row in rows) {
                buildCommonRowModel(row)
            }
        }
    }

    /**
     * Maps one carousel item to its item model by concrete type; the checks run top to bottom and
     * the first matching type wins. Every branch keys the model by item.id. Rich content, button,
     * image and image-button items also receive the carousel background colour, text and linear
     * layout items don't, and unrecognized items get an unsupported model with no click listener.
     */
    private fun addCarouseIModelView(
        item: CarouselItem,
        carouselBackgroundColor: String
    ): EpoxyModel<*> {
        if (item is RichContentCarouselItem) {
            val rowModelRichContent = RichContentCarouselItemModel_()
            rowModelRichContent.id(item.id)
            rowModelRichContent.item(item)
            rowModelRichContent.carouselBackgroundColor(carouselBackgroundColor)
            rowModelRichContent.onClickListener(this)
            return rowModelRichContent
        } else if (item is ButtonCarouselItem) {
            val rowModelButton = ButtonCarouselItemModel()
            rowModelButton.id(item.id)
            rowModelButton.item = item
            rowModelButton.carouselBackgroundColor = carouselBackgroundColor
            rowModelButton.onClickListener = this
            return rowModelButton
        } else if (item is ImageCarouselItem) {
            val rowModelImage = ImageCarouselItemModel_()
            rowModelImage.id(item.id)
            rowModelImage.item(item)
            rowModelImage.carouselBackgroundColor(carouselBackgroundColor)
            rowModelImage.onClickListener(this)
            return rowModelImage
        } else if (item is ImageButtonCarouselItem) {
            val rowModelImageButton = ImageButtonCarouselItemModel_()
            rowModelImageButton.id(item.id)
            rowModelImageButton.item(item)
            rowModelImageButton.carouselBackgroundColor(carouselBackgroundColor)
            rowModelImageButton.onClickListener(this)
            return rowModelImageButton
        } else if (item is TextCarouselItem) {
            val rowModelText = TextCarouselItemModel_()
            rowModelText.id(item.id)
            rowModelText.item(item)
            rowModelText.onClickListener(this)
            return rowModelText
        } else if (item is LinearLayoutCarouselItem) {
            val rowModelLinearLayout = LinearLayoutCarouselItemModel_()
            rowModelLinearLayout.id(item.id)
            rowModelLinearLayout.item(item)
            rowModelLinearLayout.onClickListener(this)
            return rowModelLinearLayout
        } else {
            val rowModelUnknown = UnsupportedCarouselItemModel_()
            rowModelUnknown.id(item.id)
            rowModelUnknown.item(item)
            return rowModelUnknown
        }
    }

    /**
     * Builds the model for one field of an input row that is neither a select nor a slider.
     * inputRowId is stored on each model next to the field. Text, password, date-time and phone
     * fields choose between a plain layout and a _with_error layout; rating and label fields use
     * whatever layout their model defines.
     */
    internal fun addInputModelView(inputRowId: String, field: Field): EpoxyModel<*> {
        if (field is InputTextField) {
            // Text fields switch to the error layout when errorText or messageText has content or
            // serverValidation is non-null. Example: errorText null, messageText null and
            // serverValidation set gives row_input_text_with_error; all three absent gives
            // row_input_text.
            val layout = if (field.errorText.isNullOrEmpty()
                && field.messageText.isNullOrEmpty()
                && field.serverValidation == null
            ) R.layout.row_input_text
            else R.layout.row_input_text_with_error
            // The text model gets click, key, focus, value change, validation and lose-focus
            // callbacks, every one of them pointing at this controller.
            val inputTextModel = InputTextModel()
            inputTextModel.id(field.id)
            inputTextModel.inputRowId = inputRowId
            inputTextModel.screen = screen
            inputTextModel.field = field
            inputTextModel.layoutRes = layout
            inputTextModel.onClickListener = this
            inputTextModel.onKeyListener = this
            inputTextModel.onFocusListener = this
            inputTextModel.onValueChangedListener = this
            inputTextModel.onInputValidationListener = this
            inputTextModel.onLoseFocusListener = this
            return inputTextModel
        } else if (field is InputPasswordField) {
            // Password, date-time and phone fields look only at errorText and messageText when
            // picking the error layout; serverValidation is not consulted for them.
            val layoutPassword = if (field.errorText.isNullOrEmpty()
                && field.messageText.isNullOrEmpty()
            ) R.layout.row_input_password
            else R.layout.row_input_password_with_error
            val inputPasswordModel = InputPasswordModel_()
            inputPasswordModel.id(field.id)
            inputPasswordModel.inputRowId(inputRowId)
            inputPasswordModel.screen(screen)
            inputPasswordModel.field(field)
            inputPasswordModel.layoutRes(layoutPassword)
            inputPasswordModel.onClickListener(this)
            inputPasswordModel.onKeyListener(this)
            inputPasswordModel.onFocusListener(this)
            inputPasswordModel.onValueChangedListener(this)
            inputPasswordModel.onInputValidationListener(this)
            inputPasswordModel.onLoseFocusListener(this)
            return inputPasswordModel
        } else if (field is InputDateTimeField) {
            val layoutDateTime = if (field.errorText.isNullOrEmpty()
                && field.messageText.isNullOrEmpty()
            ) R.layout.row_input_date_time
            else R.layout.row_input_date_time_with_error
            // Date-time models get no screen and no key, focus or validation listeners. A picked
            // value comes back through onDateTimeSelected, which goes to the listener's own method
            // rather than through processAction.
            val inputDateTimeModel = InputDateTimeModel_()
            inputDateTimeModel.id(field.id)
            inputDateTimeModel.inputRowId(inputRowId)
            inputDateTimeModel.field(field)
            inputDateTimeModel.layoutRes(layoutDateTime)
            inputDateTimeModel.onClickListener(this)
            inputDateTimeModel.onValueChangedListener(this)
            inputDateTimeModel.onDateTimeSelectedListener(this)
            return inputDateTimeModel
        } else if (field is RatingField) {
            // Rating gets both a value-changed and an input-value-changed listener, matching the
            // slider models below.
            val ratingModel = RatingModel_()
            ratingModel.id(field.id)
            ratingModel.inputRowId(inputRowId)
            ratingModel.field(field)
            ratingModel.onClickListener(this)
            ratingModel.onValueChangedListener(this)
            ratingModel.onInputValueChangedListener(this)
            return ratingModel
        } else if (field is InputLabelField) {
            // Labels take only a click listener.
            val inputLabelModel = InputLabelModel_()
            inputLabelModel.id(field.id)
            inputLabelModel.inputRowId(inputRowId)
            inputLabelModel.field(field)
            inputLabelModel.onClickListener(this)
            return inputLabelModel
        } else if (field is InputPhoneField) {
            val layoutPhone = if (field.errorText.isNullOrEmpty()
                && field.messageText.isNullOrEmpty()
            ) R.layout.row_input_phone
            else R.layout.row_input_phone_with_error
            // Phone fields are wired like text fields except that no lose-focus listener is set.
            val inputPhoneModel = InputPhoneModel()
            inputPhoneModel.id(field.id)
            inputPhoneModel.inputRowId = inputRowId
            inputPhoneModel.screen = screen
            inputPhoneModel.field = field
            inputPhoneModel.layoutRes = layoutPhone
            inputPhoneModel.onClickListener = this
            inputPhoneModel.onKeyListener = this
            inputPhoneModel.onFocusListener = this
            inputPhoneModel.onValueChangedListener = this
            inputPhoneModel.onInputValidationListener = this
            return inputPhoneModel
        } else {
            // Any other Field subtype gets a placeholder model keyed by field.id with no
            // callbacks, so an unknown field still takes a slot in the row.
            val rowModelUnknown = UnsupportedInputModel()
            rowModelUnknown.id(field.id)
            rowModelUnknown.field = field
            return rowModelUnknown
        }
    }

    /**
     * Builds models for choice fields. selectionType comes from the enclosing InputRow and is
     * copied unchanged onto every choice model in that row, together with inputRowId.
     */
    internal fun addSelectInputModelView(
        inputRowId: String,
        selectionType: String?,
        field: BaseSelectInput
    ): EpoxyModel<*> {
        // Checkbox, toggle and rich option models are wired identically; only the model class
        // differs. Any other BaseSelectInput subtype falls through to the unsupported model.
        if (field is CheckBoxField) {
            val checkBoxInputModel = CheckBoxInputModel_()
            checkBoxInputModel.id(field.id)
            checkBoxInputModel.inputRowId = inputRowId
            checkBoxInputModel.selectionType = selectionType
            checkBoxInputModel.field = field
            checkBoxInputModel.onClickListener = this
            checkBoxInputModel.onValueChangedListener = this
            checkBoxInputModel.onInputSingleSelectedListener = this
            return checkBoxInputModel
        } else if (field is ToggleField) {
            val toggleInputModel = ToggleInputModel()
            toggleInputModel.id(field.id)
            toggleInputModel.inputRowId = inputRowId
            toggleInputModel.selectionType = selectionType
            toggleInputModel.field = field
            toggleInputModel.onClickListener = this
            toggleInputModel.onValueChangedListener = this
            toggleInputModel.onInputSingleSelectedListener = this
            return toggleInputModel
        } else if (field is RichOptionField) {
            val richOptionModel = RichOptionInputModel()
            richOptionModel.id(field.id)
            richOptionModel.inputRowId = inputRowId
            richOptionModel.selectionType = selectionType
            richOptionModel.field = field
            richOptionModel.onClickListener = this
            richOptionModel.onValueChangedListener = this
            richOptionModel.onInputSingleSelectedListener = this
            return richOptionModel
        } else {
            val rowModelUnknown = UnsupportedInputModel()
            rowModelUnknown.id(field.id)
            rowModelUnknown.field = field
            return rowModelUnknown
        }
    }

    /**
     * Value and range sliders are wired identically, with click, value-changed and
     * input-value-changed callbacks; any other BaseSliderInput subtype becomes the unsupported
     * model.
     */
    internal fun addSliderInputModelView(inputRowId: String, field: BaseSliderInput): EpoxyModel<*> {
        if (field is ValueSliderField) {
            val valueSliderModel = ValueSliderModel_()
            valueSliderModel.id(field.id)
            valueSliderModel.inputRowId(inputRowId)
            valueSliderModel.field(field)
            valueSliderModel.onClickListener(this)
            valueSliderModel.onValueChangedListener(this)
            valueSliderModel.onInputValueChangedListener(this)
            return valueSliderModel
        } else if (field is RangeSliderField) {
            val rangeSliderModel = RangeSliderModel_()
            rangeSliderModel.id(field.id)
            rangeSliderModel.inputRowId(inputRowId)
            rangeSliderModel.field(field)
            rangeSliderModel.onClickListener(this)
            rangeSliderModel.onValueChangedListener(this)
            rangeSliderModel.onInputValueChangedListener(this)
            return rangeSliderModel
        } else {
            val rowModelUnknown = UnsupportedInputModel()
            rowModelUnknown.id(field.id)
            rowModelUnknown.field = field
            return rowModelUnknown
        }
    }

    /**
     * Writes the files row's id onto every SelectFileAction reachable from the row: its own
     * events, its layout's events, and the events of every view nested in the layout's items. It
     * changes the action objects in place, so feeding the same row data into buildModels again
     * just writes the same id a second time.
     */
    private fun assignRowIdToSelectFileAction(filesInputRow: FilesInputRow) {
        if (filesInputRow.events != null) {
            val it = filesInputRow.events!!.iterator()
            while (it.hasNext()) {
                assignRowId(it.next(), filesInputRow.id)
            }
        }
        if (filesInputRow.layout != null && filesInputRow.layout.events != null) {
            val it2 = filesInputRow.layout.events.iterator()
            while (it2.hasNext()) {
                assignRowId(it2.next(), filesInputRow.id)
            }
        }
        // Nested views need this separate walk because the loop above covers only the layout's own
        // events, not those of its children.
        if (filesInputRow.layout != null) {
            assignRowIdRecursively(filesInputRow.layout.items, filesInputRow.id)
        }
    }

    /**
     * Only OnClickEvent actions are touched. The action and, one level down, its nextAction
     * receive rowId when they are SelectFileAction; a longer chain is not followed, and other
     * event or action types are left unchanged.
     */
    private fun assignRowId(event: Event, rowId: String) {
        if (event is OnClickEvent) {
            val clickEvent = event
            if (clickEvent.action is SelectFileAction) {
                val selectFileAction = clickEvent.action as SelectFileAction
                selectFileAction.rowId = rowId
                val action = selectFileAction.nextAction
                if (action != null && action is SelectFileAction) {
                    (action as SelectFileAction).rowId = rowId
                }
            }
        }
    }

    /**
     * Depth-first walk: each view's events are handled first, then, if the view is a
     * LinearLayoutField, its children with the same rowId. No other container type is entered.
     * Example: items [A, L{B, C}] visit A, L, B, C in that order.
     */
    private fun assignRowIdRecursively(views: List<BaseView>, rowId: String) {
        for (view in views) {
            if (view.events != null) {
                val it = view.events!!.iterator()
                while (it.hasNext()) {
                    assignRowId(it.next(), rowId)
                }
            }
            if (view is LinearLayoutField) {
                assignRowIdRecursively((view as LinearLayoutField).items, rowId)
            }
        }
    }

    /**
     * The drag-handle row builders all pass this controller and the same constant to
     * DragTouchListener; addRowModel then gives the model row.id.
     */
    private fun buildCallToActionRowModel(row: CallToActionRow) {
        val rowModelCallToAction = CallToActionRowModel_()
        rowModelCallToAction.row(row)
        rowModelCallToAction.onClickListener(this)
        rowModelCallToAction.onDragHandleTouchListener(DragTouchListener(this, 3))
        addRowModel(row, rowModelCallToAction)
    }

    /**
     * Carousel rows become one of two nested carousel models. A layoutType other than the exact
     * string grid, null included, gives a horizontal list with page indicator and snap settings;
     * grid gives a vertical carousel with row.spanCount. Each item's layoutType, and for grids its
     * spanCount, is overwritten before its model is built, so the item models see the row's
     * choice.
     */
    private fun buildCarouselRowModel(row: CarouselRow) {
        if ("grid" != row.layoutType) {
            val rowModelHCarousel = HorizontalCarouselModel()
            // Runs each time the carousel view binds, so margin, background and height are
            // reapplied to a recycled RecyclerView for the row now being shown.
            rowModelHCarousel.onBind { _, recyclerView, _ ->
                val margin = row.margin
                // Margins are applied only when exactly four values are given; any other count
                // leaves the view's margins untouched.
                if (margin != null && margin.size == 4) {
                    FieldViewBinder.applyMargins(
                        recyclerView!!,
                        margin,
                        doubleArrayOf(0.0, 0.0, 0.0, 0.0)
                    )
                }
                // Background defaults to #fafafa when the row gives no colour; the same default is
                // passed to each item model below.
                recyclerView.setBackgroundColor(
                    FieldViewBinder.parseColorWithAlpha(
                        row.backgroundColor
                            ?: "#fafafa", true
                    )
                )
                // visibility must be non-null here. A visible row gets height -1 (MATCH_PARENT)
                // when requireMatchParentHeight returns true, otherwise -2 (WRAP_CONTENT); a
                // hidden row is collapsed to height 0 but keeps its model in the adapter.
                if (row.visibility!!) {
                    val layoutParams = recyclerView.layoutParams
                    layoutParams.height =
                        if (requireMatchParentHeight(row)) -1 else -2
                    recyclerView.layoutParams = layoutParams
                } else {
                    val layoutParams = recyclerView.layoutParams
                    layoutParams.height = 0
                    recyclerView.layoutParams = layoutParams
                }
            }
            rowModelHCarousel.id(row.id)
            // Tells the inner RecyclerView that its own size does not depend on its adapter
            // contents.
            rowModelHCarousel.hasFixedSize = true
            // Row padding in dp is used when it has four entries; otherwise
            // defaultCarouselPadding.
            val padding = getCarouselPadding(row.padding, defaultCarouselPadding)
            rowModelHCarousel.padding(padding)
            rowModelHCarousel.indicator = row.pageIndicator
            rowModelHCarousel.localSnap = row.snapBehaviour
            val models = mutableListOf<EpoxyModel<*>>()
            // Item models are created here at build time, not in onBind, so the nested carousel's
            // model list is fixed until the next buildModels.
            row.items.forEach {
                it.layoutType = CarouselLayoutType.ListType
                val s = row.backgroundColor ?: "#fafafa"
                models.add(addCarouseIModelView(it, s))
            }
            rowModelHCarousel.models(models)
            rowModelHCarousel.addTo(this)
        } else {
            // Grid branch: same binding, height and padding rules as the list branch, but with
            // span count instead of indicator and snap settings.
            val rowModelVCarousel = VerticalCarouselModel()
            rowModelVCarousel.onBind { _, recyclerView, _ ->
                val margin = row.margin
                if (margin != null && margin.size == 4) {
                    FieldViewBinder.applyMargins(
                        recyclerView!!,
                        margin,
                        doubleArrayOf(0.0, 0.0, 0.0, 0.0)
                    )
                }
                recyclerView.setBackgroundColor(
                    FieldViewBinder.parseColorWithAlpha(
                        row.backgroundColor
                            ?: "#fafafa", true
                    )
                )
                if (row.visibility!!) {
                    val layoutParams = recyclerView.layoutParams
                    layoutParams.height =
                        if (requireMatchParentHeight(row)) -1 else -2
                    recyclerView.layoutParams = layoutParams
                } else {
                    val layoutParams = recyclerView.layoutParams
                    layoutParams.height = 0
                    recyclerView.layoutParams = layoutParams
                }
            }
            rowModelVCarousel.id(row.id)
            rowModelVCarousel.hasFixedSize = true
            val padding2 = getCarouselPadding(row.padding, defaultCarouselPadding)
            rowModelVCarousel.padding(padding2)
            rowModelVCarousel.spanCount = row.spanCount
            val models = mutableListOf<EpoxyModel<*>>()
            row.items.forEach {
                it.layoutType = CarouselLayoutType.GridType
                it.spanCount = row.spanCount
                val s = row.backgroundColor ?: "#fafafa"
                models.add(addCarouseIModelView(it, s))
            }
            rowModelVCarousel.models(models)
            rowModelVCarousel.addTo(this)
        }
    }

    /**
     * Dividers get the same click and drag-handle wiring as the other simple rows.
     */
    private fun buildDividerRowModel(row: DividerRow) {
        val rowModelDivider = DividerRowModel_()
        rowModelDivider.row(row)
        rowModelDivider.onClickListener(this)
        rowModelDivider.onDragHandleTouchListener(DragTouchListener(this, 3))
        addRowModel(row, rowModelDivider)
    }

    /**
     * Only the drag-and-drop grid registers onItemMovedListener; moves reach onItemMoved, which
     * forwards the row id, both positions and the order-change events to the listener.
     */
    private fun buildDragDropGridlayoutRowModel(row: DragDropGridLayoutRow) {
        val rowModelDragDropGrid = DragDropGridLayoutRowModel_()
        rowModelDragDropGrid.row(row)
        rowModelDragDropGrid.onClickListener(this)
        rowModelDragDropGrid.onDragHandleTouchListener(DragTouchListener(this, 3))
        rowModelDragDropGrid.onItemMovedListener(this)
        addRowModel(row, rowModelDragDropGrid)
    }

    /**
     * assignRowIdToSelectFileAction runs before the model is built, so every SelectFileAction in
     * the row already carries the row id when the model receives the row.
     */
    private fun buildFilesInputRowModel(row: FilesInputRow) {
        assignRowIdToSelectFileAction(row)
        val rowModelFilesInput = FilesInputRowModel_()
        rowModelFilesInput.row(row)
        rowModelFilesInput.onClickListener(this)
        rowModelFilesInput.onFileChangeListener(this)
        rowModelFilesInput.onDragHandleTouchListener(DragTouchListener(this, 3))
        addRowModel(row, rowModelFilesInput)
    }

    /**
     * Flow layout rows hold mixed fields, so they get the full set of input callbacks plus screen,
     * the same wiring as linear layout rows.
     */
    private fun buildFlowLayoutRowModel(row: FlowLayoutRow) {
        val rowModelFlowLayout = FlowLayoutRowModel_()
        rowModelFlowLayout.row(row)
        rowModelFlowLayout.screen(screen)
        rowModelFlowLayout.onClickListener(this)
        rowModelFlowLayout.onKeyListener(this)
        rowModelFlowLayout.onFocusListener(this)
        rowModelFlowLayout.onValueChangedListener(this)
        rowModelFlowLayout.onInputSingleSelectedListener(this)
        rowModelFlowLayout.onInputValueChangedListener(this)
        rowModelFlowLayout.onInputValidationListener(this)
        rowModelFlowLayout.onDragHandleTouchListener(DragTouchListener(this, 3))
        rowModelFlowLayout.onDateTimeSelectedListener(this)
        addRowModel(row, rowModelFlowLayout)
    }

    /**
     * Image picks from this row reach pickImage, which passes the image source and the whole row
     * to the listener.
     */
    private fun buildImageInputRowModel(row: ImageInputRow) {
        val rowModelImageInput = ImageInputRowModel()
        rowModelImageInput.row = row
        rowModelImageInput.onClickListener = this
        rowModelImageInput.onPickImageListener = this
        rowModelImageInput.onDragHandleTouchListener = DragTouchListener(this, 3)
        addRowModel(row, rowModelImageInput)
    }

    private fun buildImageInputRowV2Model(row: ImageInputRowV2) {
        row.id
        // Same wiring as the first image input row, using the V2 model class.
        val rowModelImageInputV2 = ImageInputRowV2Model()
        rowModelImageInputV2.row = row
        rowModelImageInputV2.onClickListener = this
        rowModelImageInputV2.onPickImageListener = this
        rowModelImageInputV2.onDragHandleTouchListener = DragTouchListener(this, 3)
        addRowModel(row, rowModelImageInputV2)
        row.id
    }

    private fun buildImageRowModel(row: ImageRow) {
        val rowModelImage = ImageRowModel_()
        rowModelImage.row(row)
        rowModelImage.onClickListener(this)
        rowModelImage.onDragHandleTouchListener(DragTouchListener(this, 3))
        addRowModel(row, rowModelImage)
    }

    /**
     * Multi-image rows also register this controller as the ClearImageListener, whose clearImage
     * forwards the row id and image field id.
     */
    private fun buildImagesInputRowModel(row: ImagesInputRow) {
        val rowModelImagesInput = ImagesInputRowModel()
        rowModelImagesInput.row = row
        rowModelImagesInput.onClickListener = this
        rowModelImagesInput.onPickImageListener = this
        rowModelImagesInput.onClearImageListener = this
        rowModelImagesInput.onDragHandleTouchListener = DragTouchListener(this, 3)
        addRowModel(row, rowModelImagesInput)
    }

    private fun buildImagesInputRowV2Model(row: ImagesInputRowV2) {
        row.id
        // Same wiring as the first multi-image row, using the second model class.
        val rowModelImagesInput = ImagesInputRowModel2()
        rowModelImagesInput.row = row
        rowModelImagesInput.onClickListener = this
        rowModelImagesInput.onPickImageListener = this
        rowModelImagesInput.onClearImageListener = this
        rowModelImagesInput.onDragHandleTouchListener = DragTouchListener(this, 3)
        addRowModel(row, rowModelImagesInput)
        row.id
    }

    /**
     * Input rows become a vertical carousel of field models rather than a single row view. Unlike
     * carousel rows, a visible input row always wraps its content, and its fallback padding is
     * defaultInputRowPadding.
     */
    private fun buildInputRowModel(row: InputRow) {
        val carouselModel = VerticalCarouselModel()
        carouselModel.onBind { _, recyclerView, _ ->
            val margin = row.margin
            if (margin != null && margin.size == 4) {
                FieldViewBinder.applyMargins(
                    recyclerView!!,
                    margin,
                    doubleArrayOf(0.0, 0.0, 0.0, 0.0)
                )
            }

            recyclerView.setBackgroundColor(
                FieldViewBinder.parseColorWithAlpha(
                    row.backgroundColor ?: "#fafafa",
                    true
                )
            )

            if (row.visibility!!) {
                val layoutParams = recyclerView.layoutParams
                layoutParams.height = -2
                recyclerView.layoutParams = layoutParams
            } else {
                val layoutParams = recyclerView.layoutParams
                layoutParams.height = 0
                recyclerView.layoutParams = layoutParams
            }
        }
        carouselModel.id(row.id)

        val padding = getCarouselPadding(row.padding, defaultInputRowPadding)

        carouselModel.padding(padding)
        carouselModel.spanCount = row.spanCount
        carouselModel.hasFixedSize = true
        val formModels: MutableList<EpoxyModel<*>> = ArrayList()
        // Routing order: a field matching both BaseSelectInput and BaseSliderInput would go to the
        // select builder. Every field model gets row.id as its inputRowId.
        for (input in row.fields) {
            if (input is BaseSelectInput) {
                formModels.add(
                    addSelectInputModelView(
                        row.id,
                        row.selectionType,
                        input
                    )
                )
            } else if (input is BaseSliderInput) {
                formModels.add(addSliderInputModelView(row.id, input))
            } else {
                formModels.add(addInputModelView(row.id, input))
            }
        }
        carouselModel.models(formModels)
        carouselModel.addTo(this)
    }

    private fun buildLinearLayoutRowModel(row: LinearLayoutRow) {
        // A fresh set of defaults is built for each linear layout row and handed to the model as
        // defaultProperties: MatchParent then WrapContent dimensions, the colour strings #00000000
        // and #dddddd, and four-entry arrays of zeros.
        var defaultProperties = DefaultProperties(
            DefaultDimension(DefaultDimensionType.MatchParent, null),
            DefaultDimension(DefaultDimensionType.WrapContent, null), null, null,
            "#00000000", doubleArrayOf(0.0, 0.0, 0.0, 0.0),
            doubleArrayOf(0.0, 0.0, 0.0, 0.0), floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
            "#dddddd", floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f), null
        )

        // Receives the same full set of input callbacks as flow layout rows, plus the row, screen
        // and defaults.
        val rowModelLinearLayout = LinearLayoutRowModel()
        rowModelLinearLayout.defaultProperties = defaultProperties
        rowModelLinearLayout.row = row
        rowModelLinearLayout.screen = screen
        rowModelLinearLayout.onClickListener = this
        rowModelLinearLayout.onKeyListener = this
        rowModelLinearLayout.onFocusListener = this
        rowModelLinearLayout.onValueChangedListener = this
        rowModelLinearLayout.onInputSingleSelectedListener = this
        rowModelLinearLayout.onInputValueChangedListener = this
        rowModelLinearLayout.onInputValidationListener = this
        rowModelLinearLayout.onDragHandleTouchListener = DragTouchListener(this, 3)
        rowModelLinearLayout.onDateTimeSelectedListener = this
        addRowModel(row, rowModelLinearLayout)
    }

    /**
     * The pin row registers this controller as its SMS pin listener; an entered pin comes back
     * through onPinEntered with the row id and the pin.
     */
    private fun buildPinInputRowModel(row: PinInputRow) {
        val rowModelPinInput = PinInputRowModel()
        rowModelPinInput.row = row
        rowModelPinInput.onClickListener = this
        rowModelPinInput.onSmsPinInputRowSetListener = this
        rowModelPinInput.onDragHandleTouchListener = DragTouchListener(this, 3)
        addRowModel(row, rowModelPinInput)
    }

    /**
     * Rich content rows get click and drag-handle wiring only.
     */
    private fun buildRichContentRowModel(row: RichContentRow) {
        val rowModelRichContent = RichContentRowModel()
        rowModelRichContent.row = row
        rowModelRichContent.onClickListener = this
        rowModelRichContent.onDragHandleTouchListener = DragTouchListener(this, 3)
        addRowModel(row, rowModelRichContent)
    }

    /**
     * Text rows get click and drag-handle wiring only.
     */
    private fun buildTextRowModel(row: TextRow) {
        val rowModelText = TextRowModel_()
        rowModelText.row(row)
        rowModelText.onClickListener(this)
        rowModelText.onDragHandleTouchListener(DragTouchListener(this, 3))
        addRowModel(row, rowModelText)
    }

    /**
     * Web rows get click and drag-handle wiring only.
     */
    private fun buildWebRowModel(row: WebRow) {
        val rowModelWeb = WebRowModel_()
        rowModelWeb.row(row)
        rowModelWeb.onClickListener(this)
        rowModelWeb.onDragHandleTouchListener(DragTouchListener(this, 3))
        addRowModel(row, rowModelWeb)
    }

    /**
     * Converts a row's four dp values to pixels in Carousel.Padding order: left, top, right,
     * bottom. Example: [16.0, 8.0, 16.0, 8.0] gives dpToPx of 16, 8, 16 and 8 plus the current
     * item spacing; null or an array of any other length, say three values, returns defaultPadding
     * unchanged. The spacing here always comes from defaultCarouselItemSpacingDp, never from the
     * row.
     */
    private fun getCarouselPadding(
        padding: DoubleArray?,
        defaultPadding: Carousel.Padding
    ): Carousel.Padding {
        return if (padding != null && padding.size == 4) {
            Carousel.Padding(
                ImageUtils.dpToPx(padding[0].toFloat(), context),
                ImageUtils.dpToPx(padding[1].toFloat(), context),
                ImageUtils.dpToPx(padding[2].toFloat(), context),
                ImageUtils.dpToPx(padding[3].toFloat(), context),
                ImageUtils.dpToPx(defaultCarouselItemSpacingDp, context)
            )
        } else defaultPadding
    }

    /**
     * Decides whether a visible carousel fills its parent's height. An empty row never does.
     * Otherwise row.dimension is used, then the first item's dimension, and only when both are
     * null does it look inside the first item's content. A height of -1.0 means match parent.
     * Example: row.dimension null and first item height -2.0 gives false without checking content;
     * both null and an ImageCarouselItem whose image height is -1.0 gives true.
     */
    private fun requireMatchParentHeight(row: CarouselRow): Boolean {
        if (row.items.isEmpty()) {
            return false
        }

        val dimension = row.dimension ?: row.items[0].dimension
        // The return inside let leaves the whole method, so a non-null dimension decides the
        // answer even when its height is not -1.0.
        dimension?.let {
            return it.height == -1.0
        }

        // Fall back to the dimension of the first item's content
        val itemDimension = when (val item = row.items[0]) {
            is RichContentCarouselItem -> item.richContent.dimension
            is ImageCarouselItem -> item.image.dimension
            is ButtonCarouselItem -> item.button.dimension
            is ImageButtonCarouselItem -> item.button.dimension
            is TextCarouselItem -> item.description.dimension
            is LinearLayoutCarouselItem -> item.layout.dimension
            else -> null
        }

        // A null content dimension or an unrecognized item type gives false.
        return itemDimension?.height == -1.0
    }

    /**
     * DSL helper: creates a horizontal carousel model, lets the caller configure it, then adds it
     * to the receiving controller, which need not be this one. The initializer has to set an id,
     * since Epoxy requires one before a model is added.
     */
    fun EpoxyController.HorizontalCarousel(
        modelInitializer: HorizontalCarouselModel.() -> Unit
    ) {
        HorizontalCarouselModel().apply {
            modelInitializer()
            addTo(this@HorizontalCarousel)
        }
    }

    /**
     * Vertical counterpart of HorizontalCarousel, with the same requirement that the initializer
     * sets an id.
     */
    fun EpoxyController.VerticalCarousel(
        modelInitializer: VerticalCarouselModel.() -> Unit
    ) {
        VerticalCarouselModel().apply {
            modelInitializer()
            addTo(this@VerticalCarousel)
        }
    }


    /**
     * Shared final step of most row builders: the model id becomes row.id, so Epoxy diffs row
     * models by row id and repeats are removed by the setting in init. Carousel, input and tab
     * rows set their ids themselves instead.
     */
    fun addRowModel(row: Row, model: EpoxyModel<*>) {
        model.id(row.id).addTo(this)
    }

    /**
     * Dispatches one row to its builder. The checks run top to bottom and the first matching type
     * wins, so a row type that extends another listed type must be checked before it. CustomRow
     * and any unlisted type add no model.
     */
    fun buildCommonRowModel(row: Row) {
        if (row is RichContentRow) {
            buildRichContentRowModel(row)
        } else if (row is DividerRow) {
            buildDividerRowModel(row)
        } else if (row is TextRow) {
            buildTextRowModel(row)
        } else if (row is WebRow) {
            buildWebRowModel(row)
        } else if (row is ImageRow) {
            buildImageRowModel(row)
        } else if (row is CallToActionRow) {
            buildCallToActionRowModel(row)
        } else if (row is LinearLayoutRow) {
            buildLinearLayoutRowModel(row)
        } else if (row is PinInputRow) {
            buildPinInputRowModel(row)
        } else if (row is ImageInputRow) {
            buildImageInputRowModel(row)
        } else if (row is ImagesInputRow) {
            buildImagesInputRowModel(row)
        } else if (row is ImageInputRowV2) {
            buildImageInputRowV2Model(row)
        } else if (row is ImagesInputRowV2) {
            buildImagesInputRowV2Model(row)
        } else if (row is InputRow) {
            buildInputRowModel(row)
        } else if (row is CarouselRow) {
            buildCarouselRowModel(row)
        } else if (row is TabRow) {
            // Tab rows are built inline; the this@ labels are needed because inside apply the
            // plain this is the tab model.
            TabRowModel2_().apply {
                id(row.id)
                this.row(row)
                onClickListener(this@JalleLorRowController)
                addTo(this@JalleLorRowController)
            }
        } else if (row is FlowLayoutRow) {
            buildFlowLayoutRowModel(row)
        } else if (row is DragDropGridLayoutRow) {
            buildDragDropGridlayoutRowModel(row)
        } else if (row is FilesInputRow) {
            buildFilesInputRowModel(row)
        } else if (row is CustomRow) {
            Toast.makeText(context, "Please integrate with " + row.subType, Toast.LENGTH_LONG).show()
        } else {
            row.id
            row.type
        }
    }

    /**
     * Forwards the row id and image field id unchanged.
     */
    override fun clearImage(rowId: String, imageFieldId: String) {
        listener.clearImage(rowId, imageFieldId)
    }

    /**
     * The InputCallback is passed through untouched, so the listener is the one that answers the
     * model.
     */
    override fun inputValidate(
        callback: InputCallback?,
        inputRowId: String,
        inputId: String,
        inputValue: String
    ) {
        listener.inputValidate(callback, inputRowId, inputId, inputValue)
    }

    /**
     * The action runs through processAction before any tracking, and each tracking form is sent
     * only when non-null, so one click makes zero, one or two tracking calls.
     */
    override fun onClick(
        id: String,
        action: Action,
        trackClickEvent: TrackClickEvent?,
        tracking: Tracking?
    ) {
        processAction(id, action)
        if (trackClickEvent != null) {
            trackOnClickEvent(trackClickEvent)
        }
        if (tracking != null) {
            trackOnClickEvent(tracking)
        }
    }


    /**
     * Date-time selection skips processAction and goes to the listener's own method.
     */
    override fun onDateTimeSelected(id: String, action: Action) {
        listener.onDateTimeSelected(id, action)
    }

    /**
     * Focus gain, focus loss and text change all share the processAction path, so the listener
     * sees only the id and the action, not which kind of event fired.
     */
    override fun onEventFocusChanged(id: String, action: Action) {
        processAction(id, action)
    }

    override fun onEventLoseFocusChanged(id: String, action: Action) {
        processAction(id, action)
    }

    override fun onEventTextChange(id: String, action: Action) {
        processAction(id, action)
    }

    /**
     * Forwards the deleted file path and row id to the listener.
     */
    override fun onFileDeleted(filePath: String, rowId: String) {
        listener.onFileDeleted(filePath, rowId)
    }

    override fun onFocusChanged() {
        throw UnsupportedOperationException("UnsupportedOperationException")
    }

    /**
     * Unlike value changes, this carries an Action and goes to the listener's onInputValueChanged.
     */
    override fun onInputValueChanged(id: String, action: Action) {
        listener.onInputValueChanged(id, action)
    }

    /**
     * Both positions and the order-change events are passed on as received; the events list may be
     * null.
     */
    override fun onItemMoved(
        rowId: String,
        fromPosition: Int,
        toPosition: Int,
        gridItemOrderChangedEvents: List<OnGridItemOrderChangedEvent>?
    ) {
        listener.onItemMoved(rowId, fromPosition, toPosition, gridItemOrderChangedEvents)
    }

    open fun onLoseFocusChanged() {
        throw UnsupportedOperationException("UnsupportedOperationException")
    }

    /**
     * Forwards the row id and pin unchanged.
     */
    override fun onPinEntered(rowId: String, pin: String) {
        listener.onPinEntered(rowId, pin)
    }

    /**
     * Treats a touch on a drag handle as a click on that view and returns performClick's result;
     * the MotionEvent is not inspected.
     */
    fun onRowDragHandleTouched(view: View, event: MotionEvent): Boolean {
        return view.performClick()
    }

    override fun onTextChange() {
        throw UnsupportedOperationException("UnsupportedOperationException")
    }


    /**
     * Passes the value as the untyped Any it arrives as, together with the field id and row id.
     */
    override fun onValueChanged(id: String, value: Any, rowId: String) {
        listener.onValueChanged(id, value, rowId)
    }

    /**
     * Passes the whole row, not just its id, along with the image source.
     */
    override fun pickImage(source: ImageSource, row: Row) {
        listener.pickImage(source, row)
    }

    /**
     * Single funnel from clicks, focus and text events into the listener.
     */
    fun processAction(id: String, action: Action) {
        listener.processAction(id, action)
    }

    /**
     * Open so a subclass can replace how QR scanning is started; by default it forwards to the
     * listener.
     */
    open fun scanQrCode() {
        listener.scanQrCode()
    }

    /**
     * The argument order changes here: this interface gives the value before inputRowId, while the
     * listener takes inputRowId before the value.
     */
    override fun selectionChanged(id: String, value: Boolean, inputRowId: String) {
        listener.selectionChanged(id, inputRowId, value)
    }

    /**
     * Forwards the row id and its initial item order list.
     */
    override fun setInitialOrders(rowId: String, orders: List<String>) {
        listener.setInitialOrders(rowId, orders)
    }

    /**
     * Forwards the row id with its map of file keys to Uris.
     */
    override fun updateFiles(rowId: String, uris: HashMap<String, Uri>) {
        listener.updateFiles(rowId, uris)
    }

    /**
     * Extension for carousel model builders: maps each item through modelBuilder and sets all the
     * resulting models in one call, keeping the item order.
     */
    fun <T> com.airbnb.epoxy.CarouselModelBuilder.withModelsFrom(
        items: List<T>,
        modelBuilder: (T) -> EpoxyModel<*>
    ) {
        models(items.map { modelBuilder(it) })
    }
}
