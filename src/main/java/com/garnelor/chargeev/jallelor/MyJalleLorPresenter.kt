/*
 * Drives one screen's fragment. The first ON_START loads the screen on an IO coroutine, showing
 * any cached loading screen first. Responses are applied on the main thread, and row changes are
 * handed to the view. Actions pass through a queue that processNextAction drains one at a time.
 * Each branch either calls completeAction at once or leaves the action running until a callback,
 * dialog, permission answer or reply ends it. Submits merge the screen's stored inputs with the
 * action's params, uploads go out as multipart requests, and ON_DESTROY cancels timers and the
 * scope.
 */
package com.garnelor.chargeev.jallelor

import android.Manifest
import com.garnelor.chargeev.jallelor.model.ReturnInputsAction
import com.garnelor.chargeev.jallelor.model.ReturnItemAction
import com.garnelor.jallelor.model.InAppReviewsAction
import com.garnelor.jallelor.model.RatingFeedbackAction
import com.garnelor.jallelor.model.RecommendFeedbackAction
import com.google.android.play.core.review.ReviewManagerFactory
import com.garnelor.jallelor.model.RemoveTrackingDefaultParamsAction
import com.garnelor.jallelor.model.SetTrackingDefaultParamsAction
import android.os.Bundle
import app.chart.MenuDialogFragment
import com.garnelor.jallelor.model.ShowMenuAction
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import app.jallelor.ui.FeedbackDialogBuilder
import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.JalleLorUtils
import app.map.FloatingButtonsUpdate
import app.tasks2.MultiTaskRunnable
import app.viewmodel.ActionBarModel
import com.garnelor.jallelor.model.ActionBarUpdateAction
import com.garnelor.jallelor.model.AddTimerTriggerAction
import com.garnelor.jallelor.model.CheckAppInstallAction
import com.garnelor.jallelor.model.CopyTextAction
import com.garnelor.jallelor.model.DeleteTimerTriggerAction
import com.garnelor.jallelor.model.EmptyAction
import com.garnelor.jallelor.model.HideKeyboardAction
import com.garnelor.jallelor.model.RowsUpdateAction
import com.garnelor.jallelor.model.ShareAction
import com.garnelor.jallelor.model.SubmitInputAction
import com.garnelor.jallelor.model.SwitchTabBarAction
import com.garnelor.jallelor.model.TrackAnalyticAction
import com.garnelor.jallelor.model.UpdateContentRowBackgroundColorAction
import com.garnelor.jallelor.model.UpdateFloatingActionButtonAction
import com.garnelor.jallelor.model.UpdateFloatingButtonsAction
import com.garnelor.jallelor.model.ModifyFloatingButtonsAction
import routing.DeepLinkPathType
import kotlin.jvm.internal.Ref
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import H.TaskRunnable
import app.jallelor.ui.DialogButtonListener
import app.jallelor.ui.LocationActionTask
import app.jallelor.ReportSubmitError
import app.jallelor.ui.SubmitFileCoroutine
import com.garnelor.jallelor.model.HideLoadingAction
import com.garnelor.chargeev.MainApplication
import app.jallelor.ui.PhoneVerificationCallbacks
import com.garnelor.jallelor.model.FindPermissionAction
import com.garnelor.jallelor.model.FirebaseVerifyPhoneAction
import com.garnelor.jallelor.model.SubmitFirebaseSignInAction
import com.garnelor.jallelor.model.SubmitFirebaseVerifyPhoneAction
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import java.util.concurrent.TimeUnit
import com.garnelor.jallelor.model.ForegroundServiceAction
import com.garnelor.jallelor.model.Permission
import com.garnelor.jallelor.model.RequestPermissionAction
import com.garnelor.jallelor.model.ScanQrCodeAction
import com.garnelor.jallelor.model.ShowLoadingAction
import com.garnelor.jallelor.model.SubmitFileAction
import com.garnelor.jallelor.model.SelectFileAction
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.api.ApiService
import app.api.JalleLorApi
import app.jallelor.JalleLorPagerAdapter
import app.jallelor.JalleLorPresenter
import app.jallelor.LoadScreenContinuation
import app.jallelor.SubmitFormCoroutine
import app.jallelor.ui.previewPageSetup
import com.garnelor.jallelor.model.ActionBar
import com.garnelor.jallelor.model.LinearLayoutField
import app.jallelor.ui.ApplyScreenResponse
import app.jallelor.ui.BaseJalleLorPresenter
import app.jallelor.ui.FormSubmitCoroutine
import app.jallelor.ui.JalleLorBaseFragment
import app.jallelor.ui.ScreenUtils
import app.jallelor.ui.showDialogJob
import com.garnelor.jallelor.JalleLorActivity
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.AnimationType
import com.garnelor.jallelor.model.DeeplinkAction
import com.garnelor.jallelor.model.GetCurrentLocationAction
import com.garnelor.jallelor.model.HideDialogAction
import com.garnelor.jallelor.model.JalleLorResponse
import com.garnelor.jallelor.model.NavigateBackAction
import com.garnelor.jallelor.model.ReloadAction
import com.garnelor.jallelor.model.ShowDialogAction
import com.garnelor.jallelor.model.SubmitAction
import com.garnelor.jallelor.model.SubmitDataAction
import com.garnelor.jallelor.model.ToastAction
import com.garnelor.jallelor.model.TrackClickEvent
import com.garnelor.jallelor.model.Tracking
import com.garnelor.jallelor.model.Row
import com.garnelor.jallelor.model.AnchorFooterAction
import com.garnelor.jallelor.model.CollapseFooterAction
import com.garnelor.jallelor.model.ExpandFooterAction
import com.garnelor.jallelor.model.HideFooterAction
import com.garnelor.jallelor.model.HideHeaderAction
import com.garnelor.jallelor.model.BoundMapAction
import com.garnelor.jallelor.model.DeselectMarkersAction
import com.garnelor.jallelor.model.GetMapBoundAction
import com.garnelor.jallelor.model.LoadMarkersAction
import com.garnelor.jallelor.model.LoadPolygonAction
import com.garnelor.jallelor.model.LoadPolylinesAction
import com.garnelor.jallelor.model.LoadTrafficAction
import com.garnelor.jallelor.model.TiltMapAction
import com.garnelor.jallelor.model.OnFooterHiddenEvent
import com.garnelor.jallelor.model.OnFooterShownEvent
import com.garnelor.jallelor.model.ShowFooterAction
import com.garnelor.jallelor.model.ShowHeaderAction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The presenter of one JalleLorFragment: loads its screen from ui/screen/load once the fragment
 * starts, keeps the rows, and runs the screen's action queue.
 */
class MyJalleLorPresenter(
    userId: String,
    screen: String,
    pageSize: Int?,
    pageNum: Int?,
    customParams: HashMap<String, Any?>,
    repository: ApiService,
    context: Context,
    val view: JalleLorBaseFragment,
    autoPaginate: Boolean,
) : BaseJalleLorPresenter(userId, screen, pageSize, pageNum, customParams, repository, context, autoPaginate),
    JalleLorPresenter {

    val TAG = logTag
    /** The load body names the screen in its first field. */
    val clientId: String get() = screenName
    val jalleLorService: JalleLorApi get() = repository.jalleLorApi
    /**
     * Runs on Main with a SupervisorJob, so one failed child coroutine doesn't cancel its
     * siblings. Cancelling it on ON_DESTROY stops pending loads, submits and uploads.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Without this flag every later ON_START, e.g. after returning from another activity, would
     * load the screen again.
     */
    private var loaded = false

    /** The screen loads the first time its fragment starts; timers and requests end with it. */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START && !loaded) {
            loaded = true
            // The cached loading screen is keyed by screen name and is used only if it is a
            // LinearLayoutField; anything else loads without a preview.
            load(null, ScreenUtils.dataByScreen[screenName] as? LinearLayoutField)
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            cancelTimers()
            scope.cancel()
        }
    }

    /** The page the rows shown so far end with. */
    private var page = pageNum ?: 1

    private fun load(actionId: String?, loadingScreen: LinearLayoutField? = null) {
        // A fresh load resets paging: after scrolling through pages 1 to 3, a reload starts again
        // from pageNum, or 1 when absent.
        page = pageNum ?: 1
        scope.launch(Dispatchers.IO) {
            // The loading screen a deeplink or tab cached for this screen shows until the response replaces it.
            loadingScreen?.let { previewPageSetup(it, ScreenUtils.paramCache[screenName] as? ActionBar) }
            // The original pageNum is passed, not page, so a reload asks for the first page again.
            LoadScreenContinuation(this@MyJalleLorPresenter, pageSize, pageNum, actionId).run()
        }
    }

    /** The end of a paged list loads the next page; its rows go below the shown ones. */
    fun loadNextPage() {
        // Nothing happens without a page size, while a page is already loading, or before the
        // first load has shown any rows.
        if (isLoadingMore || pageSize == null || rows.isEmpty()) return
        isLoadingMore = true
        // Example: with pages 1 and 2 shown, page becomes 3 and page 3 is requested.
        page++
        scope.launch(Dispatchers.IO) {
            LoadScreenContinuation(this@MyJalleLorPresenter, pageSize, page, null).run()
        }
    }

    suspend fun applyScreenResponse(responseType: Int?, response: JalleLorResponse?) {
        // Responses arrive on IO coroutines, so applying them switches to Main before any view is
        // touched.
        withContext(Dispatchers.Main) {
            ApplyScreenResponse(this@MyJalleLorPresenter, responseType, response).apply()
        }
    }

    override fun onRowsChanged(rows: List<Row>) {
        // The fragment always receives the whole list, not a change set.
        view.setRows(rows)
    }

    /** The screen draws the button it keeps. */
    override fun updateFloatingActionButton(button: com.garnelor.jallelor.model.FloatingActionButton) {
        super.updateFloatingActionButton(button)
        view.showFloatingActionButton(button)
    }

    override fun reload(actionId: String?, params: HashMap<String, Any?>, scrollToTop: Boolean) {
        // New params merge into the screen's customParams and stay for later loads; a repeated key
        // overwrites the older value.
        customParams.putAll(params)
        if (scrollToTop) view.recyclerView.scrollToPosition(0)
        // load resets paging and passes no loading screen, so no preview is shown on a reload.
        load(actionId)
    }

    override fun onClick(id: String, action: Action, trackClickEvent: TrackClickEvent?, tracking: Tracking?) {
        // The click's action goes through executeActionIfAdded; both trackings are sent when
        // present, each independently of the other.
        executeActionIfAdded(id, action)
        trackClickEvent?.tracking?.let { view.trackEvent(it) }
        tracking?.let { view.trackEvent(it) }
    }

    override fun markerDetailHost(): Any = view

    override fun processNextAction() {
        // Only one action runs at a time; a call while one is running returns without doing
        // anything.
        if (runningAction != null) return
        if (actionQueue.isEmpty()) {
            // The queue ran dry: a back press that waited for its OnClose actions may finish now.
            (view.activity as? JalleLorActivity)?.navigateBackIfPending(currentPage)
            return
        }
        // The queue is first in, first out; the head becomes runningAction before its branch runs,
        // so a branch that completes at once finds it set.
        val action = actionQueue.removeAt(0)
        runningAction = action
        // A chained action runs right after this one completes.
        action.nextAction?.let { actionQueue.add(0, it) }
        Log.d(logTag, "processNextAction ${action.type} ${action.id}")
        // The activity is null when the fragment is detached; branches that need it either end the
        // action or skip their work.
        val activity = view.activity as? JalleLorActivity
        // On a tabbed screen, child actions go to the selected tab's page and count as done here
        // at once.
        if (action.isChildAction && view.hasTabs()) {
            (view.getFragmentStateAdapter() as JalleLorPagerAdapter)
                .dispatchAction(view.getTabLayout().selectedTabPosition, "", action)
            completeAction(action.id)
            return
        }
        when (action) {
            is DeeplinkAction -> {
                var url = action.deeplinkURL
                // The loading screen waits under the linked screen's name, as SplashActivity keeps it.
                val linked = try { Uri.parse(url).getQueryParameter("screen") ?: "" } catch (e: Exception) { "Error parsing URL" }
                action.loadingScreen?.let { ScreenUtils.dataByScreen[linked] = it }
                action.loadingScreenActionBar?.let { ScreenUtils.paramCache[linked] = it }
                // Extra params are appended to the link; appendParams also receives the names
                // already in its query.
                action.params?.let { params ->
                    val uri = Uri.parse(url)
                    val builder = uri.buildUpon()
                    ScreenUtils.appendParams(builder, params, uri.queryParameterNames)
                    url = builder.build().toString()
                }
                // A web page's settings ride in its link, as the link's own webview params do; what the link names wins.
                if (Uri.parse(url).lastPathSegment == DeepLinkPathType.webview.name) {
                    // These keys are the ones MyJalleLorActivity reads for a web page: form and
                    // the page settings from customParams, the script name and reply text from
                    // extras.
                    val web = hashMapOf<String, Any>("launchscriptandroid" to action.launchScriptAndroid, "pagetitle" to action.pageTitle,
                        "pagetitlecolor" to action.pageTitleColor, "pagetitlesize" to action.pageTitleSize, "webzoom" to action.webZoom,
                        "webclearcache" to action.webClearCache, "clearbackstack" to action.clearBackStack)
                    // Return-from-web values are added only when set, so a missing one leaves no
                    // key in the link.
                    action.returnFromWeb?.let { back ->
                        back.scriptNameAndroid?.let { web["scriptnameandroid"] = it }
                        back.form?.let { web["form"] = it }
                        back.replyText?.let { web["replytext"] = it }
                    }
                    // The link is parsed again because params may have been appended to it above.
                    val uri = Uri.parse(url)
                    url = uri.buildUpon().also { ScreenUtils.appendParams(it, web, uri.queryParameterNames) }.build().toString()
                }
                // The action completes before openUrl runs, so the queue is free when the linked
                // screen opens.
                completeAction(action.id)
                activity?.openUrl(url, AnimationType.getType(action.animation), action.putOnBackStack, action.clearBackStack, null)
            }
            is SubmitAction -> submit(action, action.form, action.inputValue, action.params, action.actionAsync)
            is SubmitDataAction -> submit(action, action.form, action.inputValue, action.params, action.actionAsync)
            is SelectFileAction -> {
                // The picked file reaches its row through the picker's result.
                view.fileSelectAction = action
                // Media access is requested and the action completes at once, without waiting for
                // the pick.
                view.requestMediaAccess()
                completeAction(action.id)
            }
            is SubmitFileAction -> {
                // The picked files are copied and then cleared, so the coroutine owns its batch
                // and files picked later start a new one.
                val files = HashMap(selectedFiles)
                selectedFiles.clear()
                // Copied so the upload never changes the action's own params map; a null params
                // map gives an empty form.
                val formData = HashMap<String, Any?>(action.params ?: HashMap())
                scope.launch(Dispatchers.IO) {
                    // Its last step completes the action.
                    SubmitFileCoroutine(files, this@MyJalleLorPresenter, action.form, action.id, "", formData, action.id).run()
                }
            }
            is ScanQrCodeAction -> {
                // Completed by onQrCodeScanned when the scanner returns.
                val host = activity ?: return completeAction(action.id)
                host.scanQrCodeAction = action
                // With the camera already granted the scanner opens now; otherwise the system asks
                // the user first.
                if (ContextCompat.checkSelfPermission(host, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    host.openScanQrCode()
                } else {
                    ActivityCompat.requestPermissions(host, arrayOf(Manifest.permission.CAMERA), 20008)
                }
            }
            is GetCurrentLocationAction -> handleLocationPermission(action)
            is FirebaseVerifyPhoneAction -> verifyPhone(action, action.countryCodeId, action.countryCode, action.phoneId, action.phone)
            is SubmitFirebaseVerifyPhoneAction -> verifyPhone(action, action.countryCodeId, action.countryCode, action.phoneId, action.phone)
            is SubmitFirebaseSignInAction -> {
                // The code the user typed (or the action's own) signs in; the form gets the user.
                val code = action.verificationCodeId?.let { ScreenUtils.screenValues[screenName]?.get(it)?.toString() } ?: action.verificationCode ?: ""
                // The sign-in runs asynchronously; the action stays running until one of the two
                // listeners below ends it.
                FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(action.verificationID ?: "", code))
                    .addOnSuccessListener { result ->
                        val params = HashMap<String, Any?>(action.params ?: HashMap())
                        // The signed-in user's uid and phone number join a copy of the action's
                        // params; either is null when the result has no user.
                        params["uid"] = result.user?.uid
                        params["phoneNumber"] = result.user?.phoneNumber
                        // The follow-up submit goes to the head of the queue before this action
                        // completes, so it runs next, ahead of anything queued earlier.
                        actionQueue.add(0, SubmitAction(action.form, code, params, false, action.id, SubmitAction.typeValue, 1, null))
                        completeAction(action.id)
                    }
                    .addOnFailureListener { e ->
                        view.showToast(e.message, "long")
                        // A failed sign-in still ends the action after the toast, so the queue
                        // goes on.
                        completeAction(action.id)
                    }
            }
            is ForegroundServiceAction -> {
                // The service polls the action's form on its own timer.
                (context.applicationContext as MainApplication).startFunctionalService(action = action)
                completeAction(action.id)
            }
            is RequestPermissionAction -> {
                // Completed when the answer's level is sent (the fragment's sendPermissionLevel).
                view.permissionAction = action
                view.requestPermission(androidPermission(action.permissionType))
            }
            is FindPermissionAction -> {
                view.permissionAction = action
                // Only MyJalleLorActivity can read levels; under any other activity NOT_SUPPORTED
                // is sent.
                val level = (activity as? MyJalleLorActivity)?.getPermissionLevel(Permission.PermissionType.getType(action.permissionType))
                // The level goes back as its value through the same sendPermissionLevel path that
                // a permission answer uses.
                view.sendPermissionLevel((level ?: Permission.PermissionLevel.NOT_SUPPORTED).value)
            }
            is ShowLoadingAction -> {
                // Kinds above 6 show the loader that the action's loadingType names.
                TaskRunnable(7, action.loadingType, view, action.id, action.text).run()
                // Showing a loader never blocks the queue; the action completes as soon as the
                // loader is started.
                completeAction(action.id)
            }
            is HideLoadingAction -> {
                // Hides every loader kind in turn: the activity's dialogs, the fragment's dialog,
                // and the inline loader view.
                activity?.hideLoadingDialogs()
                view.loadingDialog?.dismiss()
                // The dialog reference is cleared so a later hide doesn't dismiss it again.
                view.loadingDialog = null
                view.getLoaderView()?.visibility = android.view.View.GONE
                completeAction(action.id)
            }
            is ShowDialogAction -> showDialogJob(this, action)
            is HideDialogAction -> {
                view.dismissDialog()
                completeAction(action.id)
            }
            is ToastAction -> {
                view.showToast(action.text, action.duration)
                completeAction(action.id)
            }
            is NavigateBackAction -> {
                // The action completes before navigateBack runs.
                completeAction(action.id)
                activity?.navigateBack(action.backCount)
            }
            is ReloadAction -> {
                @Suppress("UNCHECKED_CAST")
                reload(action.id, (action.params ?: HashMap<String, Any>()) as HashMap<String, Any?>, action.scrollToTop ?: false)
                // reload only launches the load, so the action completes without waiting for the
                // response.
                completeAction(action.id)
            }
            is SubmitInputAction -> submit(action, action.form, action.inputValue, action.params, false)
            is RowsUpdateAction -> {
                // Each sent row takes the place of the shown row with its id.
                rows = ArrayList(rows.map { shown -> action.rows.firstOrNull { it.id == shown.id } ?: shown })
                completeAction(action.id)
            }
            is AddTimerTriggerAction -> {
                scheduleTimerTrigger(action.timerEvent)
                completeAction(action.id)
            }
            is DeleteTimerTriggerAction -> {
                cancelTimer(action.eventId)
                completeAction(action.id)
            }
            is CopyTextAction -> {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The text also serves as the clip's label.
                clipboard.setPrimaryClip(ClipData.newPlainText(action.text, action.text))
                completeAction(action.id)
            }
            is ShareAction -> {
                // The action completes before sharing starts, so it ends even when no activity is
                // at hand.
                completeAction(action.id)
                val host = activity ?: return
                val send = Intent(Intent.ACTION_SEND)
                when {
                    // Without media, only the text is shared. With shareType "textAndMedia", the
                    // image is attached and the payload goes as text. Any other type goes to
                    // showSendingDialog.
                    action.mediaUrl.isNullOrEmpty() -> JalleLorUtils.shareContent(host, action.payload, null, null, send)
                    action.shareType == "textAndMedia" -> {
                        action.payload?.let { send.putExtra(Intent.EXTRA_TEXT, it) }
                        send.type = "image/*"
                        // The image's file name is the URL's last path segment, or the action id
                        // when the URL has none.
                        host.loadImageIntoIntent(send, action.mediaUrl, Uri.parse(action.mediaUrl).lastPathSegment ?: action.id)
                    }
                    else -> JalleLorUtils.showSendingDialog(host, action.payload, action.mediaUrl, send)
                }
            }
            is HideKeyboardAction -> {
                // Hides the keyboard only when some view has focus; otherwise nothing happens.
                activity?.currentFocus?.let { focused ->
                    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(focused.windowToken, 0)
                }
                completeAction(action.id)
            }
            is CheckAppInstallAction -> {
                // The form learns, under the link (or package name), whether an app handles it.
                val pm = context.packageManager
                // True when androidUrl names an installed package with a launch entry, or when
                // some activity can open it as a link.
                val installed = pm.getLaunchIntentForPackage(action.androidUrl) != null ||
                    pm.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.androidUrl)), 0) != null
                // The result goes twice: as the input value "true" or "false", and as a param
                // keyed by androidUrl.
                submit(action, action.form, installed.toString(), hashMapOf(action.androidUrl to installed), false)
            }
            is SwitchTabBarAction -> {
                // Only a tabbed screen switches; the index is wrapped in an IntRef for the
                // runnable.
                if (view.hasTabs()) MultiTaskRunnable(5, view, Ref.IntRef().also { it.element = action.selectedIndex }).run()
                completeAction(action.id)
            }
            is ActionBarUpdateAction -> {
                val bar = action.actionBar
                // A missing title becomes empty, and allowBackPressed defaults to false.
                view.updateActionBar(ActionBarModel(bar.title ?: "", bar.actionBarColor, bar.textColor, bar.allowBackPressed ?: false, bar.icon, bar.icons, bar.logo, bar.backLogo, bar.badge), false)
                completeAction(action.id)
            }
            is UpdateContentRowBackgroundColorAction -> {
                // Stored on the fragment class, so the color is shared rather than kept per
                // screen.
                JalleLorBaseFragment.defaultColor = action.backgroundColor
                view.recyclerView.setBackgroundColor(FieldViewBinder.parseColorWithAlpha(action.backgroundColor, true))
                completeAction(action.id)
            }
            is UpdateFloatingActionButtonAction -> {
                // Goes through the override, so the base class keeps the button and the view draws
                // it.
                updateFloatingActionButton(action.floatingActionButton)
                completeAction(action.id)
            }
            is UpdateFloatingButtonsAction -> {
                // A missing button list becomes empty; clearFloatingButtons is passed on as sent.
                view.updateFloatingButtons(FloatingButtonsUpdate(action.floatingButtons ?: emptyList(), action.clearFloatingButtons))
                completeAction(action.id)
            }
            is ModifyFloatingButtonsAction -> {
                // Missing edit or remove lists become empty, so one can be sent without the other.
                view.modifyFloatingButtons(action.buttonsToEdit ?: emptyList(), action.buttonsToRemove ?: emptyList())
                completeAction(action.id)
            }
            is TrackAnalyticAction -> {
                view.trackEvent(Tracking(action.screen, action.eventName, action.params))
                completeAction(action.id)
            }
            is ShowMenuAction -> {
                // The menu reads its items from the activity's cache; its dismissal completes the action.
                val host = activity ?: return completeAction(action.id)
                action.items.forEach { host.paramCache[it.id] = it }
                val menu = MenuDialogFragment()
                menu.arguments = Bundle().apply {
                    putString("actionId", action.id)
                    putString("title", action.title)
                    putString("description", action.description)
                    putStringArrayList("items_id_list", ArrayList(action.items.map { it.id }))
                }
                menu.show(host.supportFragmentManager, "menu")
            }
            is SetTrackingDefaultParamsAction -> {
                // Params merge into the shared tracking defaults; a repeated key overwrites the
                // older value.
                action.params?.let { JalleLorBaseFragment.trackingDefaults.putAll(it) }
                completeAction(action.id)
            }
            is RemoveTrackingDefaultParamsAction -> {
                // Clears every default param at once.
                JalleLorBaseFragment.trackingDefaults.clear()
                completeAction(action.id)
            }
            is ReturnInputsAction, is ReturnItemAction -> {
                // The returned data joins the screen's values; toSubmit sends them to the form.
                val (form, toSubmit, data) = when (action) {
                    is ReturnInputsAction -> Triple(action.form, action.toSubmit, action.data)
                    else -> (action as ReturnItemAction).let { Triple(it.form, it.toSubmit, it.data) }
                }
                // Only Serializable values are stored; any other value is dropped.
                data?.forEach { (key, value) -> if (value is java.io.Serializable) ScreenUtils.storeValue(screenName, key, value) }
                // Without toSubmit the action ends here; with it, the submit sends the form with
                // no input value and no extra params.
                if (toSubmit) submit(action, form, null, null, false) else completeAction(action.id)
            }
            is InAppReviewsAction -> {
                // The review flow's end lets the queue go on.
                val host = activity ?: return completeAction(action.id)
                val reviews = ReviewManagerFactory.create(host)
                // Each outcome ends the action: a failed request at once, a successful one when
                // the review flow finishes.
                reviews.requestReviewFlow().addOnCompleteListener { request ->
                    if (request.isSuccessful) reviews.launchReviewFlow(host, request.result).addOnCompleteListener { completeAction(action.id) }
                    else completeAction(action.id)
                }
            }
            is RatingFeedbackAction -> FeedbackDialogBuilder.show(view, action, action.form, true)
            is RecommendFeedbackAction -> FeedbackDialogBuilder.show(view, action, action.form, false)
            is EmptyAction -> completeAction(action.id)
            is ShowFooterAction -> {
                view.setFooter(action.footer)
                // The footer's events are kept so that hiding it later can run its hidden-events.
                footerEvents = action.footer.events
                // Shown-events' actions go to the end of the queue, after anything already
                // waiting.
                footerEvents?.filterIsInstance<OnFooterShownEvent>()?.forEach { actionQueue.add(it.action) }
                completeAction(action.id)
            }
            is HideFooterAction -> {
                // Hidden-events are queued from the footer that was shown, before its events are
                // dropped.
                footerEvents?.filterIsInstance<OnFooterHiddenEvent>()?.forEach { actionQueue.add(it.action) }
                view.setFooter(null)
                footerEvents = null
                completeAction(action.id)
            }
            is ExpandFooterAction, is CollapseFooterAction, is AnchorFooterAction -> {
                // An anchor request maps to the half-expanded sheet state.
                view.setFooterState(when (action) {
                    is ExpandFooterAction -> BottomSheetBehavior.STATE_EXPANDED
                    is CollapseFooterAction -> BottomSheetBehavior.STATE_COLLAPSED
                    else -> BottomSheetBehavior.STATE_HALF_EXPANDED
                })
                completeAction(action.id)
            }
            is ShowHeaderAction -> {
                view.setHeader(action.header)
                completeAction(action.id)
            }
            is HideHeaderAction -> {
                view.setHeader(null)
                completeAction(action.id)
            }
            is LoadMarkersAction -> {
                // Map actions act on the fragment's map view at once and then complete.
                view.getMapView().loadMarkers(action.markers, action.clearMarkers, action.appendMarkers)
                completeAction(action.id)
            }
            is LoadPolylinesAction -> {
                view.getMapView().loadPolylines(action.polylines, action.clearPolylines)
                completeAction(action.id)
            }
            is LoadPolygonAction -> {
                view.getMapView().loadPolygons(action.polygons, action.clearPolygons)
                completeAction(action.id)
            }
            is LoadTrafficAction -> {
                view.getMapView().setTrafficEnabled(action.loadTraffic)
                completeAction(action.id)
            }
            is BoundMapAction -> {
                view.getMapView().boundMap(action.bound, action.zoom, action.animate)
                completeAction(action.id)
            }
            is TiltMapAction -> {
                view.getMapView().setTiltAngle(action.tiltAngle)
                completeAction(action.id)
            }
            is DeselectMarkersAction -> {
                view.getMapView().deselectMarkers()
                completeAction(action.id)
            }
            // The map's bound corners and zoom go to the action's form.
            is GetMapBoundAction -> submit(action, action.form, null, HashMap<String, Any?>(view.getMapView().getMapBoundData()), false)
            else -> {
                // Unknown action types are logged and completed, so one unsupported action doesn't
                // stall the queue.
                Log.w(logTag, "No handler for action ${action.type} (${action.javaClass.simpleName}); skipped")
                completeAction(action.id)
            }
        }
    }

    /** Sends a code by SMS to the number the screen's inputs (or the action) give. */
    private fun verifyPhone(action: Action, countryCodeId: String?, countryCode: String?, phoneId: String?, phone: String?) {
        val values = ScreenUtils.screenValues[screenName]
        // Stored input values win over the action's fixed ones. Example: a stored country code
        // "+1" and phone "5550100" give "+15550100", because the "+" is stripped and added back
        // once.
        val code = countryCodeId?.let { values?.get(it)?.toString() } ?: countryCode ?: ""
        val number = phoneId?.let { values?.get(it)?.toString() } ?: phone ?: ""
        val options = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
            .setPhoneNumber("+" + code.removePrefix("+") + number)
            .setTimeout(60L, TimeUnit.SECONDS)
            .setActivity(view.requireActivity())
            .setCallbacks(PhoneVerificationCallbacks(this, action))
            .build()
        // The action stays running; PhoneVerificationCallbacks receives it to carry the outcome
        // on.
        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    /** The Android permission that a permission action's type asks for. */
    private fun androidPermission(type: String): String = when (Permission.PermissionType.getType(type)) {
        Permission.PermissionType.LOCATION -> Manifest.permission.ACCESS_FINE_LOCATION
        Permission.PermissionType.CAMERA -> Manifest.permission.CAMERA
        // Same version split as MyJalleLorActivity.getPermissionLevel: API 31 is Android 12 and
        // API 33 is Android 13.
        Permission.PermissionType.BLUETOOTH -> if (android.os.Build.VERSION.SDK_INT >= 31) Manifest.permission.BLUETOOTH_CONNECT
            else Manifest.permission.BLUETOOTH
        Permission.PermissionType.NFC -> Manifest.permission.NFC
        Permission.PermissionType.READ_FILE_ACCESS -> if (android.os.Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
            else Manifest.permission.READ_EXTERNAL_STORAGE
    }

    /**
     * Sends the screen's stored input values with the action's params. An async submit lets the
     * queue go on at once; otherwise the queue waits for the answer, whose action is queued.
     */
    private fun submit(action: Action, form: String, inputValue: String?, params: HashMap<String, Any?>?, async: Boolean) {
        // Action params are added after the stored screen values, so they win on a shared key:
        // stored {email: a} with params {email: b} sends b.
        val formData = HashMap<String, Any?>()
        ScreenUtils.screenValues[screenName]?.let { formData.putAll(it) }
        params?.let { formData.putAll(it) }
        // An async action completes before the request starts, so the next action may run while it
        // is in flight.
        if (async) completeAction(action.id)
        scope.launch(Dispatchers.IO) {
            // An input value goes with the action's id (also naming the input) in the submit's query.
            @Suppress("UNCHECKED_CAST")
            if (!inputValue.isNullOrEmpty()) SubmitFormCoroutine(this@MyJalleLorPresenter, form, action.id, inputValue, formData as HashMap<String, Any>, action.id, null)
            else FormSubmitCoroutine(this@MyJalleLorPresenter, form, inputValue ?: "", action.id, formData, action.id, null).run()
            withContext(Dispatchers.Main) {
                // Back on Main: if this action is still running it completes now. If it already
                // completed, as an async one does, the queue is prompted instead so anything
                // queued meanwhile runs.
                if (runningAction === action) completeAction(action.id) else processNextAction()
            }
        }
    }

    override fun completeRequest(uri: Uri?, key: String) {
        // A picked media Uri, or null, goes to the fragment along with its key.
        view.onMediaSelected(uri, key)
    }

    override fun runLocationAction(action: GetCurrentLocationAction) {
        LocationActionTask(this, action, 0).invoke()
    }

    /** Fetches the location when allowed; otherwise asks, and the answer runs or ends the action. */
    override fun handleLocationPermission(action: GetCurrentLocationAction) {
        // Stored on the view so the permission answer can find the action.
        view.getCurrentLocationAction = action
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            runLocationAction(action)
            // The action completes as soon as runLocationAction returns.
            completeAction(action.id)
        } else {
            view.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    override fun showFileSizeError(sizeLimit: Int) {
        // The limit is shown in kilobytes as passed; the message is a long toast.
        view.showToast("File is larger than $sizeLimit KB", "long")
    }

    /** Logs the failure, reports it to ui/error/upload and tells the user; when shouldFinish, closing the message leaves the screen. */
    override fun logRequestFailure(path: String, e: Throwable, shouldFinish: Boolean) {
        Log.e(logTag, "request $path failed", e)
        // The report runs in this screen's scope, so destroying the screen cancels it.
        scope.launch { ReportSubmitError(this@MyJalleLorPresenter, e) }
        // Without an activity the failure is only logged and reported, and no dialog appears.
        val host = view.activity ?: return
        val builder = AlertDialog.Builder(host)
            .setMessage(e.localizedMessage ?: "Request $path failed")
            .setCancelable(!shouldFinish)
        if (shouldFinish) builder.setPositiveButton(android.R.string.ok, DialogButtonListener(view))
        else builder.setPositiveButton(android.R.string.ok, null)
        builder.show()
    }

    override fun onRequestError(e: Throwable) {
        // Unlike logRequestFailure, this only logs; nothing is reported or shown.
        Log.e(logTag, "request failed", e)
    }

    /**
     * Sends the files (each part named by its row id) and the form values in one multipart
     * request: ui/files/upload for several files, ui/file/upload for one.
     */
    override suspend fun uploadFiles(
        form: String,
        files: HashMap<String, HashMap<String, Any?>>,
        formData: HashMap<String, Any?>?
    ): Action {
        val parts = ArrayList<MultipartBody.Part>()
        // Null values are skipped; every other value goes as its toString text.
        formData?.forEach { (key, value) -> if (value != null) parts.add(MultipartBody.Part.createFormData(key, value.toString())) }
        var count = 0
        // The outer key is the row id, and each row may hold several named files.
        for ((rowId, named) in files) {
            for ((name, value) in named) {
                // A value may be a Uri or its string form, which is parsed into one.
                val uri = value as? Uri ?: Uri.parse(value.toString())
                val resolver = context.contentResolver
                // A file that can't be opened is skipped and not counted.
                val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: continue
                val type = resolver.getType(uri)?.toMediaTypeOrNull()
                // Each part is named by its row id; its file name is the Uri's last segment, or
                // else the map key. The type comes from the resolver, and an unknown type sends
                // none.
                parts.add(MultipartBody.Part.createFormData(rowId, uri.lastPathSegment ?: name, bytes.toRequestBody(type)))
                count++
            }
        }
        // The count picks the endpoint: two rows with one file each give 2 and ui/files/upload.
        // One file, or none readable, uses uploadFile.
        return if (count > 1) jalleLorService.uploadFiles(userId, form, parts)
        else jalleLorService.uploadFile(userId, form, parts)
    }
}
