package app.jallelor.ui

import android.net.Uri
import app.functional.input.InputCallback
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.OnGridItemOrderChangedEvent
import com.garnelor.jallelor.model.Row
import com.garnelor.jallelor.model.TrackClickEvent
import com.garnelor.jallelor.model.Tracking
import listeners.ImageSource

/** Receives what the rows report: clicks, input, picks and tracking. */
interface FooterEventListener {
    fun trackClick(trackClickEvent: TrackClickEvent?)
    fun track(tracking: Tracking?)
    fun clearImage(rowId: String, imageFieldId: String)
    fun inputValidate(callback: InputCallback?, inputRowId: String, inputId: String, inputValue: String)
    fun onDateTimeSelected(id: String, action: Action)
    fun onFileDeleted(filePath: String, rowId: String)
    fun onInputValueChanged(id: String, action: Action)
    fun onItemMoved(rowId: String, fromPosition: Int, toPosition: Int, events: List<OnGridItemOrderChangedEvent>?)
    fun onPinEntered(rowId: String, pin: String)
    fun onValueChanged(id: String, value: Any, rowId: String)
    fun pickImage(source: ImageSource, row: Row)
    fun processAction(id: String, action: Action)
    fun scanQrCode()
    fun selectionChanged(id: String, inputRowId: String, value: Boolean)
    fun setInitialOrders(rowId: String, orders: List<String>)
    fun updateFiles(rowId: String, uris: HashMap<String, Uri>)
}
