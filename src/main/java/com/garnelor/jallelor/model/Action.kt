/*
 * Defines the base action model that Jackson builds from JSON: the "type" string picks a
 * registered subclass, and any name not registered becomes a plain Action. Each action can chain a
 * nextAction, which clone copies deeply and equals compares recursively. Two layers of flags
 * decide where an action runs. The parsed isChildAction/isParentAction booleans can be overridden
 * by the nullable actionForChild/actionForParent values, and checkIfChildAction and
 * checkIfParentAction combine the two. clearActionFlags resets both layers, so both checks return
 * false until new values are set.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * Unknown JSON fields are skipped. Because visible is true, the "type" string both selects the
 * class and is still passed to the constructor's type parameter. A name missing from the list
 * below falls back to defaultImpl, so it deserializes as a plain Action without any subclass
 * fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(defaultImpl = Action::class,
    include = JsonTypeInfo.As.PROPERTY, property = "type",
    use = JsonTypeInfo.Id.NAME, visible = true
)
/**
 * Each entry binds one exact "type" string to one subclass, and a subclass is only produced from
 * JSON if it appears here, so a new action class needs its own entry. ActionBarUpdateAction's name
 * is read from its typeValue constant, so the two strings cannot drift apart.
 */
@JsonSubTypes(
    JsonSubTypes.Type(name = "action:toast", value = ToastAction::class),
    JsonSubTypes.Type(name = "action:show-dialog", value = ShowDialogAction::class),
    JsonSubTypes.Type(name = "action:hide-dialog", value = HideDialogAction::class),
    JsonSubTypes.Type(name = "action:deeplink", value = DeeplinkAction::class),
    JsonSubTypes.Type(name = "action:submit-data", value = SubmitDataAction::class),
    JsonSubTypes.Type(name = "action:submit-input", value = SubmitInputAction::class),
    JsonSubTypes.Type(name = "action:show-menu", value = ShowMenuAction::class),
    JsonSubTypes.Type(name = "action:find-permission", value = FindPermissionAction::class),
    JsonSubTypes.Type(name = "action:request-permission", value = RequestPermissionAction::class),
    JsonSubTypes.Type(name = "action:navigate-back", value = NavigateBackAction::class),
    JsonSubTypes.Type(name = "action:reload", value = ReloadAction::class),
    JsonSubTypes.Type(name = "action:show-loading", value = ShowLoadingAction::class),
    JsonSubTypes.Type(name = "action:hide-loading", value = HideLoadingAction::class),
    JsonSubTypes.Type(name = "action:share", value = ShareAction::class),
    JsonSubTypes.Type(name = "action:load-markers", value = LoadMarkersAction::class),
    JsonSubTypes.Type(name = "action:load-polylines", value = LoadPolylinesAction::class),
    JsonSubTypes.Type(name = "action:bound-map", value = BoundMapAction::class),
    JsonSubTypes.Type(name = "action:get-map-bound", value = GetMapBoundAction::class),
    JsonSubTypes.Type(name = "action:empty", value = EmptyAction::class),
    JsonSubTypes.Type(name = "action:scan-qrcode", value = ScanQrCodeAction::class),
    JsonSubTypes.Type(
        name = "action:show-header",
        value = ShowHeaderAction::class
    ),
    JsonSubTypes.Type(
        name = "action:hide-header",
        value = HideHeaderAction::class
    ),
    JsonSubTypes.Type(
        name = "action:show-footer",
        value = ShowFooterAction::class
    ),
    JsonSubTypes.Type(
        name = "action:hide-footer",
        value = HideFooterAction::class
    ),
    JsonSubTypes.Type(
        name = "action:submit-file",
        value = SubmitFileAction::class
    ),
    JsonSubTypes.Type(name = "action:get-current-location", value = GetCurrentLocationAction::class),
    JsonSubTypes.Type(name = "action:rows-update", value = RowsUpdateAction::class),
    JsonSubTypes.Type(name = "action:copy-text", value = CopyTextAction::class),
    JsonSubTypes.Type(name = "action:submit-firebase-verify-phone", value = SubmitFirebaseVerifyPhoneAction::class),
    JsonSubTypes.Type(name = "action:firebase-verify-phone", value = FirebaseVerifyPhoneAction::class),
    JsonSubTypes.Type(name = "action:submit-firebase-sign-in", value = SubmitFirebaseSignInAction::class),
    JsonSubTypes.Type(name = "action:load-polygons", value = LoadPolygonAction::class),
    JsonSubTypes.Type(name = "action:update-floating-buttons", value = UpdateFloatingButtonsAction::class),
    JsonSubTypes.Type(name = "action:in-app-reviews", value = InAppReviewsAction::class),
    JsonSubTypes.Type(name = "action:submit", value = SubmitAction::class),
    JsonSubTypes.Type(
        name = ActionBarUpdateAction.typeValue,
        value = ActionBarUpdateAction::class
    ),
    JsonSubTypes.Type(
        name = "action:expand-footer",
        value = ExpandFooterAction::class
    ),
    JsonSubTypes.Type(
        name = "action:anchor-footer",
        value = AnchorFooterAction::class
    ),
    JsonSubTypes.Type(
        name = "action:collapse-footer",
        value = CollapseFooterAction::class
    ),
    JsonSubTypes.Type(name = "action:tilt-map", value = TiltMapAction::class),
    JsonSubTypes.Type(name = "action:load-traffic", value = LoadTrafficAction::class),
    JsonSubTypes.Type(name = "action:track-analytic-action", value = TrackAnalyticAction::class),
    JsonSubTypes.Type(name = "action:switch-tabbar", value = SwitchTabBarAction::class),
    JsonSubTypes.Type(name = "action:modify-floating-buttons", value = ModifyFloatingButtonsAction::class),
    JsonSubTypes.Type(
        name = "action:add-timer-trigger-event",
        value = AddTimerTriggerAction::class
    ),
    JsonSubTypes.Type(name = "action:delete-timer-trigger-event", value = DeleteTimerTriggerAction::class),
    JsonSubTypes.Type(name = "action:foreground-service", value = ForegroundServiceAction::class),
    JsonSubTypes.Type(name = "action:update-floating-action-button", value = UpdateFloatingActionButtonAction::class),
    JsonSubTypes.Type(name = "action:set-tracking-parameters", value = SetTrackingDefaultParamsAction::class),
    JsonSubTypes.Type(name = "action:remove-tracking-paramters", value = RemoveTrackingDefaultParamsAction::class),
    JsonSubTypes.Type(name = "action:hide-keyboard", value = HideKeyboardAction::class),
    JsonSubTypes.Type(name = "action:file-open", value = SelectFileAction::class),
    JsonSubTypes.Type(name = "action:content-row-backgroundcolor",
        value = UpdateContentRowBackgroundColorAction::class),
    JsonSubTypes.Type(name = "action:deselect-markers",
        value = DeselectMarkersAction::class),
    JsonSubTypes.Type(
        name = "action:check-app-install",
        value = CheckAppInstallAction::class
    ),
    JsonSubTypes.Type(name = "action:rating-feedback", value = RatingFeedbackAction::class),
    JsonSubTypes.Type(
        name = "action:recommend-feedback",
        value = RecommendFeedbackAction::class
    )
)
/**
 * A null nextAction ends the chain. The two private flag parameters only seed the public
 * isChildAction/isParentAction vars below, and nothing reads them afterwards.
 */
open class Action @JsonCreator constructor(
    @JsonProperty("id")
    val id: String,

    @JsonProperty("type")
    val type: String,

    @JsonProperty("version")
    val version: Int,

    @JsonProperty("nextAction")
    val nextAction: Action?,

    @JsonProperty("isChildAction")
    private var _isChildAction: Boolean? = null,

    @JsonProperty( "isParentAction")
    private var _isParentAction: Boolean? = null,

    @JsonProperty("actionForChild") var actionForChild: Boolean? = null,
    @JsonProperty("actionForParent") var actionForParent: Boolean? = null
) {
    // Non-null copy of the parsed "isChildAction" value, set once at construction, where a missing
    // or null value becomes false. Later writes here leave _isChildAction unchanged.
    @JsonIgnore
    var isChildAction: Boolean = _isChildAction ?: false

    // Same as isChildAction, but for the "isParentAction" value: null or missing becomes false.
    @JsonIgnore
    var isParentAction: Boolean = _isParentAction ?: false

    enum class ExecutionPlace { PARENT, CHILD, CURRENT }

    // An explicit actionForChild / actionForParent value takes precedence over the parsed flag.
    fun checkIfChildAction() = actionForChild ?: isChildAction
    // Example: with isParentAction true and actionForParent false this returns false, and with
    // actionForParent null it returns true.
    fun checkIfParentAction() = actionForParent?: isParentAction

    // Both overrides must be nulled as well. Otherwise a leftover actionForChild = true would keep
    // checkIfChildAction returning true after isChildAction is cleared.
    fun clearActionFlags() {
        isChildAction = false
        isParentAction = false
        actionForChild = null
        actionForParent = null
    }

    // Passes the current isChildAction/isParentAction values as the seed parameters, so the copy
    // keeps any flag changes made after parsing. It clones nextAction recursively, so the whole
    // chain is copied. The result is a plain Action, so a subclass must override this to keep its
    // own type and fields.
    open fun clone() : Action {
        return Action(
            id, type, version, nextAction?.clone(),
            isChildAction, isParentAction, actionForChild, actionForParent
        )
    }

    // Compares only nextAction, recursively down the chain, and the four flags. Id, type and
    // version are ignored. For example, two actions with different ids, no nextAction and equal
    // flags count as equal.
    override fun equals(other: Any?): Boolean {
        return other is Action && nextAction == other.nextAction &&
                isChildAction == other.isChildAction &&
                isParentAction == other.isParentAction &&
                actionForChild == other.actionForChild &&
                actionForParent == other.actionForParent
    }

    // Hashes exactly the fields that equals compares, multiplying by 31 at each step, so equal
    // actions get equal hashes. A null nextAction or a null override contributes 0.
    override fun hashCode(): Int {
        var result = nextAction?.hashCode() ?: 0
        result = 31 * result + isChildAction.hashCode()
        result = 31 * result + isParentAction.hashCode()
        result = 31 * result + (actionForChild?.hashCode() ?: 0)
        result = 31 * result + (actionForParent?.hashCode() ?: 0)
        return result
    }
}
