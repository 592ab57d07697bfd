/*
 * Tells Jackson how to turn a JSON object into the right Action subclass. The string in the
 * object's "type" property is looked up in a fixed table of names, and the matching class is
 * built. The base Action is used when the name is missing or not in the table. The abstract class
 * carries only annotations and no members. It has an effect only where Jackson is told to apply it
 * to the Action hierarchy, for instance through ObjectMapper.addMixIn. Through this table, an
 * action class with no entry here is read as a plain Action.
 */
package com.garnelor.chargeev.jallelor.model

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.ActionBarUpdateAction
import com.garnelor.jallelor.model.AddTimerTriggerAction
import com.garnelor.jallelor.model.AnchorFooterAction
import com.garnelor.jallelor.model.BoundMapAction
import com.garnelor.jallelor.model.CheckAppInstallAction
import com.garnelor.jallelor.model.CollapseFooterAction
import com.garnelor.jallelor.model.CopyTextAction
import com.garnelor.jallelor.model.DeeplinkAction
import com.garnelor.jallelor.model.DeleteTimerTriggerAction
import com.garnelor.jallelor.model.DeselectMarkersAction
import com.garnelor.jallelor.model.EmptyAction
import com.garnelor.jallelor.model.ExpandFooterAction
import com.garnelor.jallelor.model.FindPermissionAction
import com.garnelor.jallelor.model.FirebaseVerifyPhoneAction
import com.garnelor.jallelor.model.ForegroundServiceAction
import com.garnelor.jallelor.model.GetCurrentLocationAction
import com.garnelor.jallelor.model.GetMapBoundAction
import com.garnelor.jallelor.model.HideDialogAction
import com.garnelor.jallelor.model.HideFooterAction
import com.garnelor.jallelor.model.HideHeaderAction
import com.garnelor.jallelor.model.HideKeyboardAction
import com.garnelor.jallelor.model.HideLoadingAction
import com.garnelor.jallelor.model.InAppReviewsAction
import com.garnelor.jallelor.model.LoadMarkersAction
import com.garnelor.jallelor.model.LoadPolygonAction
import com.garnelor.jallelor.model.LoadPolylinesAction
import com.garnelor.jallelor.model.LoadTrafficAction
import com.garnelor.jallelor.model.ModifyFloatingButtonsAction
import com.garnelor.jallelor.model.NavigateBackAction
import com.garnelor.jallelor.model.RatingFeedbackAction
import com.garnelor.jallelor.model.RecommendFeedbackAction
import com.garnelor.jallelor.model.ReloadAction
import com.garnelor.jallelor.model.RemoveTrackingDefaultParamsAction
import com.garnelor.jallelor.model.RequestPermissionAction
import com.garnelor.jallelor.model.SubmitFirebaseSignInAction
import com.garnelor.jallelor.model.SubmitFirebaseVerifyPhoneAction
import com.garnelor.jallelor.model.RowsUpdateAction
import com.garnelor.jallelor.model.ScanQrCodeAction
import com.garnelor.jallelor.model.SelectFileAction
import com.garnelor.jallelor.model.SetTrackingDefaultParamsAction
import com.garnelor.jallelor.model.ShareAction
import com.garnelor.jallelor.model.ShowDialogAction
import com.garnelor.jallelor.model.ShowFooterAction
import com.garnelor.jallelor.model.ShowHeaderAction
import com.garnelor.jallelor.model.ShowLoadingAction
import com.garnelor.jallelor.model.ShowMenuAction
import com.garnelor.jallelor.model.SubmitAction
import com.garnelor.jallelor.model.SubmitDataAction
import com.garnelor.jallelor.model.SubmitFileAction
import com.garnelor.jallelor.model.SubmitInputAction
import com.garnelor.jallelor.model.SwitchTabBarAction
import com.garnelor.jallelor.model.TiltMapAction
import com.garnelor.jallelor.model.ToastAction
import com.garnelor.jallelor.model.TrackAnalyticAction
import com.garnelor.jallelor.model.UpdateContentRowBackgroundColorAction
import com.garnelor.jallelor.model.UpdateFloatingActionButtonAction
import com.garnelor.jallelor.model.UpdateFloatingButtonsAction

/**
 * NAME with PROPERTY means the id is a logical string read from the "type" field of the same JSON
 * object, not a Java class name or a wrapper object. visible = true keeps that field in the stream
 * after the subtype is chosen, so the built object can also bind "type" as an ordinary property.
 * defaultImpl is the fallback: {"type":"action:toast"} yields ToastAction, while
 * {"type":"action:unknown"} or an object with no "type" yields a plain Action rather than an
 * error.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    defaultImpl = Action::class,
    visible = true
)
/**
 * Each entry pairs a wire name with a class, and the JSON must use the spelling written here to
 * reach that class. Several names differ from their class names: "action:file-open" builds
 * SelectFileAction, "action:return-clicked" builds ReturnItemAction, and "action:load-polygons"
 * builds LoadPolygonAction. The last two entries take their names from each class's typeValue
 * constant, so those classes fix their own wire names. ReturnInputsAction and ReturnItemAction
 * have no import, so they resolve to classes in this file's own package rather than the library
 * package that holds the others. The order of entries does not affect matching.
 */
@JsonSubTypes(
    JsonSubTypes.Type(value = ToastAction::class, name = "action:toast"),
    JsonSubTypes.Type(value = ShowDialogAction::class, name = "action:show-dialog"),
    JsonSubTypes.Type(value = HideDialogAction::class, name = "action:hide-dialog"),
    JsonSubTypes.Type(value = DeeplinkAction::class, name = "action:deeplink"),
    JsonSubTypes.Type(value = SubmitDataAction::class, name = "action:submit-data"),
    JsonSubTypes.Type(value = SubmitInputAction::class, name = "action:submit-input"),
    JsonSubTypes.Type(value = ShowMenuAction::class, name = "action:show-menu"),
    JsonSubTypes.Type(value = FindPermissionAction::class, name = "action:find-permission"),
    JsonSubTypes.Type(value = RequestPermissionAction::class, name = "action:request-permission"),
    JsonSubTypes.Type(value = FirebaseVerifyPhoneAction::class, name = "action:firebase-verify-phone"),
    JsonSubTypes.Type(value = SubmitFirebaseVerifyPhoneAction::class, name = "action:submit-firebase-verify-phone"),
    JsonSubTypes.Type(value = SubmitFirebaseSignInAction::class, name = "action:submit-firebase-sign-in"),
    JsonSubTypes.Type(value = NavigateBackAction::class, name = "action:navigate-back"),
    JsonSubTypes.Type(value = ReloadAction::class, name = "action:reload"),
    JsonSubTypes.Type(value = ShowLoadingAction::class, name = "action:show-loading"),
    JsonSubTypes.Type(value = HideLoadingAction::class, name = "action:hide-loading"),
    JsonSubTypes.Type(value = ShareAction::class, name = "action:share"),
    JsonSubTypes.Type(value = LoadMarkersAction::class, name = "action:load-markers"),
    JsonSubTypes.Type(value = LoadPolylinesAction::class,name = "action:load-polylines"),
    JsonSubTypes.Type(value = BoundMapAction::class, name = "action:bound-map"),
    JsonSubTypes.Type(value = GetMapBoundAction::class, name = "action:get-map-bound"),
    JsonSubTypes.Type(value = EmptyAction::class, name = "action:empty"),
    JsonSubTypes.Type(value = ScanQrCodeAction::class, name = "action:scan-qrcode"),
    JsonSubTypes.Type(value = ShowHeaderAction::class, name = "action:show-header"),
    JsonSubTypes.Type(value = HideHeaderAction::class, name = "action:hide-header"),
    JsonSubTypes.Type(value = ShowFooterAction::class, name = "action:show-footer"),
    JsonSubTypes.Type(value = HideFooterAction::class, name = "action:hide-footer"),
    JsonSubTypes.Type(value = SubmitFileAction::class, name = "action:submit-file"),
    JsonSubTypes.Type(value = GetCurrentLocationAction::class, name = "action:get-current-location"),
    JsonSubTypes.Type(value = RowsUpdateAction::class, name = "action:rows-update"),
    JsonSubTypes.Type(value = CopyTextAction::class, name = "action:copy-text"),
    JsonSubTypes.Type(value = LoadPolygonAction::class, name = "action:load-polygons"),
    JsonSubTypes.Type(value = UpdateFloatingButtonsAction::class, name = "action:update-floating-buttons"),
    JsonSubTypes.Type(value = InAppReviewsAction::class, name = "action:in-app-reviews"),
    JsonSubTypes.Type(value = SubmitAction::class, name = "action:submit"),
    JsonSubTypes.Type(value = ActionBarUpdateAction::class, name = "action:actionbar-update"),
    JsonSubTypes.Type(value = ExpandFooterAction::class, name = "action:expand-footer"),
    JsonSubTypes.Type(value = AnchorFooterAction::class, name = "action:anchor-footer"),
    JsonSubTypes.Type(value = CollapseFooterAction::class, name = "action:collapse-footer"),
    JsonSubTypes.Type(value = TiltMapAction::class, name = "action:tilt-map"),
    JsonSubTypes.Type(value = LoadTrafficAction::class, name = "action:load-traffic"),
    JsonSubTypes.Type(value = TrackAnalyticAction::class, name = "action:track-analytic-action"),
    JsonSubTypes.Type(value = SwitchTabBarAction::class, name = "action:switch-tabbar"),
    JsonSubTypes.Type(value = ModifyFloatingButtonsAction::class, name = "action:modify-floating-buttons"),
    JsonSubTypes.Type(value = AddTimerTriggerAction::class, name = "action:add-timer-trigger-event"),
    JsonSubTypes.Type(value = DeleteTimerTriggerAction::class, name = "action:delete-timer-trigger-event"),
    JsonSubTypes.Type(value = ForegroundServiceAction::class, name = "action:foreground-service"),
    JsonSubTypes.Type(value = UpdateFloatingActionButtonAction::class, name = "action:update-floating-action-button"),
    JsonSubTypes.Type(value = SetTrackingDefaultParamsAction::class, name = "action:set-tracking-parameters"),
    JsonSubTypes.Type(value = RemoveTrackingDefaultParamsAction::class, name = "action:remove-tracking-paramters"),
    JsonSubTypes.Type(value = HideKeyboardAction::class, name = "action:hide-keyboard"),
    JsonSubTypes.Type(value = SelectFileAction::class, name = "action:file-open"),
    JsonSubTypes.Type(value = UpdateContentRowBackgroundColorAction::class, name = "action:content-row-backgroundcolor"),
    JsonSubTypes.Type(value = DeselectMarkersAction::class, name = "action:deselect-markers"),
    JsonSubTypes.Type(value = CheckAppInstallAction::class, name = "action:check-app-install"),
    JsonSubTypes.Type(value = ReturnInputsAction::class, name = "action:return-inputs"),
    JsonSubTypes.Type(value = ReturnItemAction::class, name = "action:return-clicked"),
    JsonSubTypes.Type(value = RatingFeedbackAction::class, name = RatingFeedbackAction.typeValue),
    JsonSubTypes.Type(value = RecommendFeedbackAction::class, name = RecommendFeedbackAction.typeValue),
)
/**
 * Abstract and empty, so it is never instantiated and serves only as the holder for the
 * annotations above.
 */
abstract class AllActionMixin
