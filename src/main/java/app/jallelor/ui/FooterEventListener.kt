package app.jallelor.ui

import android.net.Uri
import app.functional.input.InputCallback
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.OnGridItemOrderChangedEvent
import com.garnelor.jallelor.model.Row
import com.garnelor.jallelor.model.TrackClickEvent
import com.garnelor.jallelor.model.Tracking
import listeners.ImageSource

/**
 * The screen that hosts JalleLorRowController: every row callback ends here, to run an action,
 * store an input value or report tracking.
 */
interface FooterEventListener {
    fun processAction(id: String, action: Action)

    fun trackClick(trackClickEvent: TrackClickEvent?)

    fun track(tracking: Tracking?)

    fun onValueChanged(id: String, value: Any, rowId: String)

    fun selectionChanged(id: String, inputRowId: String, value: Boolean)

    fun onInputValueChanged(id: String, action: Action)

    fun onDateTimeSelected(id: String, action: Action)

    fun inputValidate(callback: InputCallback?, inputRowId: String, inputId: String, inputValue: String)

    fun pickImage(source: ImageSource, row: Row)

    fun updateFiles(rowId: String, uris: HashMap<String, Uri>)

    fun clearImage(rowId: String, imageFieldId: String)

    fun onFileDeleted(filePath: String, rowId: String)

    fun onPinEntered(rowId: String, pin: String)

    fun setInitialOrders(rowId: String, orders: List<String>)

    fun onItemMoved(rowId: String, fromPosition: Int, toPosition: Int, gridItemOrderChangedEvents: List<OnGridItemOrderChangedEvent>?)

    fun scanQrCode()
}
