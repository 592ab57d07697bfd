/*
 * Concrete Epoxy model for the phone input row. It adds id setters, checks that the model is not
 * changed after being added or during bind, field-by-field equality and hashing, and an unbind
 * that detaches click handlers and forgets the row's stored value. Equality and hashing cover the
 * configuration vars but not isBound or isUnbinding, so the flags that bind and unbind flip do not
 * trip the state checks.
 */
package app.functional.input

import android.view.ViewParent
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.GeneratedModel
import com.airbnb.epoxy.EpoxyModel
import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.ScreenUtils

class InputPhoneModel : BaseInputPhoneModel(), GeneratedModel<PhoneInputHolder> {

  /**
   * Returns this so id calls chain on the concrete model.
   */
  override fun id(sequence: CharSequence?): EpoxyModel<PhoneInputHolder> {
    super.id(sequence)
    return this
  }

  fun setId(id: String) {
    super.id(id)
  }

  /**
   * Epoxy throws here if hashCode no longer matches the value recorded by addWithDebugValidation
   * when the model was added.
   */
  override fun handlePreBind(viewHolder: EpoxyViewHolder, holder: PhoneInputHolder, position: Int) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
  }

  override fun handlePostBind(holder: PhoneInputHolder, position: Int) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
  }

  override fun addTo(controller: EpoxyController) {
    super.addTo(controller)
    addWithDebugValidation(controller)
  }

  /**
   * Listeners are compared with equals, so a new listener instance makes the model unequal and
   * Epoxy rebinds the row.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) {
      return true
    }
    if (other !is InputPhoneModel) {
      return false
    }
    if (!super.equals(other)) {
      return false
    }
    if (inputRowId != other.inputRowId) {
      return false
    }
    if (screen != other.screen) {
      return false
    }
    if (field != other.field) {
      return false
    }
    if (onClickListener != other.onClickListener) {
      return false
    }
    if (onKeyListener != other.onKeyListener) {
      return false
    }
    if (onFocusListener != other.onFocusListener) {
      return false
    }
    if (onValueChangedListener != other.onValueChangedListener) {
      return false
    }
    if (onInputValidationListener != other.onInputValidationListener) {
      return false
    }
    return layoutRes == other.layoutRes
  }

  /**
   * A null field adds 0 before the multiply by 31; the fields match those in equals, so equal
   * models hash alike.
   */
  override fun hashCode(): Int {
    var result = super.hashCode() * 28629151
    result = (result + (inputRowId?.hashCode() ?: 0)) * 31
    result = (result + (screen?.hashCode() ?: 0)) * 31
    result = (result + (field?.hashCode() ?: 0)) * 31
    result = (result + (onClickListener?.hashCode() ?: 0)) * 31
    result = (result + (onKeyListener?.hashCode() ?: 0)) * 31
    result = (result + (onFocusListener?.hashCode() ?: 0)) * 31
    result = (result + (onValueChangedListener?.hashCode() ?: 0)) * 31
    result = (result + (onInputValidationListener?.hashCode() ?: 0)) * 31
    return result + layoutRes
  }

  override fun toString(): String {
    return ("InputPhoneModel_{"
        + "inputRowId=" + inputRowId
        + ", screen=" + screen
        + ", field=" + field
        + ", onClickListener=" + onClickListener
        + ", onKeyListener=" + onKeyListener
        + ", onFocusListener=" + onFocusListener
        + ", onValueChangedListener=" + onValueChangedListener
        + ", onInputValidationListener=" + onInputValidationListener
        + ", layoutRes=" + layoutRes
        + "}"
        + super.toString())
  }

  /**
   * No work is done on attach or detach.
   */
  override fun onViewAttachedToWindow(holder: PhoneInputHolder) {
  }

  override fun onViewDetachedFromWindow(holder: PhoneInputHolder) {
  }

  override fun createNewHolder(parent: ViewParent): PhoneInputHolder {
    return PhoneInputHolder()
  }

  /**
   * Removing the stored value means the next bind finds none and writes the field's text again.
   * screen and field must still be set here, or this throws.
   */
  override fun unbind(holder: PhoneInputHolder) {
    isUnbinding = true

    FieldViewBinder.setBalloonOnClick(holder.llParent, null)
    FieldViewBinder.setBalloonOnClick(holder.tvPhoneNumberLabel, null)
    FieldViewBinder.setBalloonOnClick(holder.tvCountryCodeLabel, null)
    FieldViewBinder.setBalloonOnClick(holder.tvCountryCode, null)
    FieldViewBinder.setBalloonOnClick(holder.etPhoneNumber, null)
    // Limpiar el valor almacenado para evitar que se restaure
    ScreenUtils.removeStoredValue(screen ?: uninitialized("screen"), requireField().id)
  }

}
