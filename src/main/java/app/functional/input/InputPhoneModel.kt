package app.functional.input

import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.ScreenUtils

class InputPhoneModel : BaseInputPhoneModel(), com.airbnb.epoxy.J_2<InputPhoneHolder> {

  /**
   * Returns this so that id setting can be chained.
   */
  override fun m(sequence: CharSequence): com.airbnb.epoxy.y_2 {
    super.m(sequence)
    return this
  }

  fun setId(id: String) {
    super.m(id)
  }

  override fun b(position: Int, holder: InputPhoneHolder) {
    w(position, "The model was changed between being added to the controller and being bound.")
  }

  override fun a(position: Int, holder: InputPhoneHolder) {
    w(position, "The model was changed during the bind call.")
  }

  /**
   * The model is added to the controller first, then passed on to d with the same controller.
   */
  override fun c(controller: com.airbnb.epoxy.t_2) {
    controller.addInternal(this)
    d(controller)
  }

  /**
   * Every assigned property takes part, listeners included. isBound and isUnbinding are left out,
   * so binding never changes equality.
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

  override fun hashCode(): Int {
    // Uses the same properties as equals, to keep the equals/hashCode contract. A null property
    // adds 0 but is still multiplied by 31. Int overflow wraps without error.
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

  override fun s(holder: InputPhoneHolder) {
  }

  override fun t(holder: InputPhoneHolder) {
  }

  override fun x(): InputPhoneHolder {
    return InputPhoneHolder()
  }

  /**
   * Set first, so code that runs during the teardown below sees that this model is being unbound.
   */
  override fun v(holder: InputPhoneHolder) {
    isUnbinding = true

    // Removing the click handlers keeps recycled views from calling back into this model.
    FieldViewBinder.setBalloonOnClick(holder.llParent, null)
    FieldViewBinder.setBalloonOnClick(holder.tvPhoneNumberLabel, null)
    FieldViewBinder.setBalloonOnClick(holder.tvCountryCodeLabel, null)
    FieldViewBinder.setBalloonOnClick(holder.tvCountryCode, null)
    FieldViewBinder.setBalloonOnClick(holder.etPhoneNumber, null)
    // Limpiar el valor almacenado para evitar que se restaure
    ScreenUtils.removeStoredValue(screen ?: uninitialized("screen"), requireField().id)
  }

}
