/*
 * Base activity that reads its screen name, app name, paging values, custom parameters and footer
 * flag from the launching intent, or from saved state on recreation, and then hands control to
 * subclasses through setupViews and loadData. It starts camera, gallery, QR scanner, ID-card and
 * selfie activities, each with its own request code, and looks up per-field capture settings by
 * screen and rowKey. Their results go back to the current JalleLorBaseFragment through
 * onMediaSelected or onQrCodeScanned. Back navigation goes through handleBackPress, where an
 * OptionsHost fragment can take over; otherwise navigateBack pops the fragment stack, queues the
 * presenter's pending fields, or finishes with a stored animation. Loading dialogs are dismissed
 * only while resumed, and a dismissal asked for while paused waits until onResume.
 */
package com.garnelor.jallelor

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.garnelor.jallelor.model.AnimationType
import com.garnelor.jallelor.model.ScanQrCodeAction
import com.garnelor.jallelor.qrcode.ScanQrCodeActivity
import com.garnelor.jallelor.takeimagewithframe.TakeIdCardImageActivity
import com.garnelor.jallelor.takeimagewithframe.TakeSelfieImageActivity
import app.jallelor.ui.AppProvider
import app.jallelor.ui.BaseJalleLorPresenter
import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.JalleLorBaseFragment
import ui.JalleLorListener
import app.jallelor.ui.JalleLorUtils
import app.jallelor.ui.ScreenUtils
import app.jallelor.ui.ShareFileTarget
import app.base.BaseActivity
import app.base.DialogListener
import app.base.OptionsHost
import camera.CaptureType
import app.chart.ActivityListener
import app.chart.AnalyticsLogger
import app.chart.ProgressDialogFragment
import app.image.ImageUtils
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

abstract class JalleLorActivity : BaseActivity(),
    JalleLorListener, AnalyticsLogger, DialogListener,
    ActivityListener {

    /**
     * Set in onCreate from the "screen" extra or saved state and used with rowKey to look up field
     * metadata and compression settings; setupViews runs before it is assigned, so reading it
     * there throws the lateinit access exception.
     */
    lateinit var screen: String
    private lateinit var appName: String
    /**
     * Null when the extra is absent or cannot be read as a number; Int values and numeric strings
     * are both accepted.
     */
    protected var pageSize : Int? = null
    protected var pageNum : Int? = null
    /**
     * Replaced as a whole by a HashMap extra when one is present; otherwise it stays empty.
     */
    protected var customParams : HashMap<String, Any?> = HashMap()
    protected var paginateLoadFooter : Boolean = false
    /**
     * Kept only in memory; onSaveInstanceState does not write it, so it starts empty after
     * recreation.
     */
    val paramCache = hashMapOf<String, Any?>()

    /**
     * Supplies the texts and link for the scan screen and is handed back to the fragment with
     * every scan result.
     */
    internal var scanQrCodeAction : ScanQrCodeAction? = null
    /**
     * Set by navigateBack when a JalleLorBaseFragment is showing; navigateBackIfPending finishes
     * the activity only while this is true.
     */
    private var backNavigationPending = false
    /**
     * The temporary file passed as EXTRA_OUTPUT for a photo; null for video, so the camera result
     * handler then reads the returned data URI instead.
     */
    private var cameraImageFile: File? = null
    /**
     * Starts true, so hideLoadingDialogs called before the first onResume dismisses at once
     * instead of deferring.
     */
    private var isResumed = true
    /**
     * Records a dismissal asked for while paused, so onResume can perform it.
     */
    private var loadingDialogPending = false
    var loadingDialog: ProgressDialogFragment? = null
    /**
     * Key of the field that asked for media; every media result is tagged with it, and gallery
     * results are ignored while it is empty.
     */
    var rowKey = ""

    /**
     * setupViews runs before any extras are read, and loadData runs after all fields are filled,
     * so only loadData can rely on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setupViews()
        // A null bundle means a first launch, so values come from the intent; otherwise they come
        // from the bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            val intent = intent
            intent?.let {
                screen = it.getStringExtra("screen") ?: ""
                appName = it.getStringExtra("arg_app_name") ?: ""
                // An extra of 20 or "20" gives 20; "abc", or a Long such as 20L, falls to the else
                // branch and gives null.
                pageSize = it.extras?.get("pageSize")?.let { prop ->
                    when (prop) {
                        is Int -> prop
                        is String -> prop.toIntOrNull()
                        else -> null
                    }
                }
                pageNum = it.extras?.get("pageNum")?.let { prop ->
                    when (prop) {
                        is Int -> prop
                        is String -> prop.toIntOrNull()
                        else -> null
                    }
                }
                // A Serializable that is not a HashMap leaves the empty map in place; the cast
                // does not check that the keys are strings.
                val customParamObj = it.getSerializableExtra("customParams")
                if (customParamObj != null && customParamObj is HashMap<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    customParams = customParamObj as HashMap<String, Any?>
                }
                // String.toBoolean accepts "true" in any letter case, so "TRUE" gives true; "yes",
                // other types and a missing extra all give false.
                paginateLoadFooter = it.extras?.get("paginateLoadFooter")?.let { value ->
                    when (value) {
                        is String -> value.toBoolean()
                        is Boolean -> value
                        else -> false
                    }
                } ?: false
            }
        } else {
            // The saved bundle holds Int and Boolean values, but the String branches keep the same
            // parsing as for intent extras.
            screen = savedInstanceState.getString("screen", "")
            appName = savedInstanceState.getString("arg_app_name", "")
            pageSize = savedInstanceState.get("pageSize")?.let { value ->
                when (value) {
                    is Int -> value
                    is String -> value.toIntOrNull()
                    else -> null
                }
            }
            pageNum = savedInstanceState.get("pageNum")?.let { value ->
                when (value) {
                    is Int -> value
                    is String -> value.toIntOrNull()
                    else -> null
                }
            }
            val customParamObj = savedInstanceState.getSerializable("customParams")
            if (customParamObj != null && customParamObj is HashMap<*, *>) {
                @Suppress("UNCHECKED_CAST")
                customParams = customParamObj as HashMap<String, Any?>
            }
            paginateLoadFooter = savedInstanceState.get("paginateLoadFooter")?.let {
                when (it) {
                    is String -> it.toBoolean()
                    is Boolean -> it
                    else -> false
                }
            } ?: false
        }

        // Runs once per onCreate, both on first launch and after recreation.
        loadData()
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // isResumed is set first, so this call dismisses the dialogs instead of deferring them
        // again.
        if (loadingDialogPending) {
            loadingDialogPending = false
            hideLoadingDialogs()
        }
    }

    /**
     * Returning true stops the default up handling, so the up arrow follows exactly the same path
     * as the back key.
     */
    final override fun onSupportNavigateUp(): Boolean {
        handleBackPress()
        return true
    }

    override fun onPause() {
        super.onPause()
        // Called while isResumed is still true, so the dialogs are closed now; if the flag were
        // cleared first, the call would only mark them pending.
        hideLoadingDialogs()
        isResumed = false
    }

    fun handleBackPress() {
        // Hides the keyboard of whichever view has focus before leaving, so it does not stay on
        // screen over the previous page.
        val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if (currentFocus != null){
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        val isDisplayable = getCurrentFragment()
        // An OptionsHost fragment handles back entirely by itself; every other case goes back by
        // one level.
        if (isDisplayable is OptionsHost) {
            (isDisplayable as OptionsHost).handleBack()
        } else {
            navigateBack(1)
        }
    }

    override fun onDestroy() {
        if (isFinishing) {
        }
        super.onDestroy()
    }

    /**
     * Runs after onCreate, so loadData has already used these values; the containsKey checks keep
     * an absent paging value null instead of getInt's default of 0.
     */
    final override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        screen = savedInstanceState.getString("screen", "")
        appName = savedInstanceState.getString("arg_app_name", "")
        pageSize = if (savedInstanceState.containsKey("pageSize")) savedInstanceState.getInt("pageSize") else null
        pageNum = if (savedInstanceState.containsKey("pageNum")) savedInstanceState.getInt("pageNum") else null
        val customParamObj = savedInstanceState.getSerializable("customParams")
        if (customParamObj != null && customParamObj is HashMap<*, *>) {
            @Suppress("UNCHECKED_CAST")
            customParams = customParamObj as HashMap<String, Any?>
        }
        paginateLoadFooter = savedInstanceState.getBoolean("paginateLoadFooter")
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("screen", screen)
        outState.putString("arg_app_name", appName)
        // Null paging values are left out of the bundle, so restoring them gives null again.
        pageSize?.let { outState.putInt("pageSize", it) }
        pageNum?.let { outState.putInt("pageNum", it) }
        outState.putSerializable("customParams", customParams)
        outState.putBoolean("paginateLoadFooter", paginateLoadFooter)
    }

    /**
     * The hardware back key follows the same path as the up arrow.
     */
    final override fun onBackPressed() {
        handleBackPress()
    }

    /**
     * With more than one back-stack entry, the default back pops a fragment and depth is ignored.
     * With one entry or none, depth is used either by the presenter flow or by the finishing
     * animation. For example, a count of 2 pops the top fragment, while a count of 1 with a
     * JalleLorBaseFragment on screen goes to the presenter branch.
     */
    fun navigateBack(depth: Int) {
        if (supportFragmentManager.backStackEntryCount > 1) {
            super.onBackPressed()
        } else {
            val currentFragment = getCurrentFragment()
            if (currentFragment is JalleLorBaseFragment) {
                // The flag is set before either branch runs, so navigateBackIfPending finishes
                // whether it is called directly below or later.
                backNavigationPending = true
                val functionalFrag = currentFragment as JalleLorBaseFragment
                val screenPresenter = functionalFrag.getPresenter() as BaseJalleLorPresenter
                val pendingFields = screenPresenter.pendingFields
                if (pendingFields != null && pendingFields.isNotEmpty()) {
                    val presenter = functionalFrag.getPresenter() as BaseJalleLorPresenter
                    // The back depth is stored as the presenter's currentPage before its queued
                    // actions run.
                    presenter.currentPage = depth
                    // The pending fields move into the action queue and the list is cleared, so a
                    // second back press does not queue them twice.
                    pendingFields.forEach { presenter.actionQueue.add(it) }
                    pendingFields.clear()
                    presenter.processNextAction()
                } else {
                    (functionalFrag.mListener as JalleLorActivity).navigateBackIfPending(depth)
                }
            } else {
                val sharedPreferences = getSharedPreferences("pref_manja_functional_screen", Context.MODE_PRIVATE)
                val key = "pref_functional_activity_back_animation"
                // Falls back to LEFT_TO_RIGHT when the key is missing; the elvis operator also
                // covers a stored null.
                val animationName = sharedPreferences.getString(key, AnimationType.LEFT_TO_RIGHT.value) ?: AnimationType.LEFT_TO_RIGHT.value
                finishWithAnimation(AnimationType.Shared.getType(animationName), depth)
            }
        }
    }

    /**
     * Called before the intent extras are read, so implementations must not read screen or the
     * paging fields.
     */
    abstract fun setupViews()

    /**
     * Called at the end of onCreate, after all launch parameters have been restored.
     */
    abstract fun loadData()

    /**
     * Glide downloads the path to its cache in the background and reports to a ShareFileTarget
     * built with the key, this activity and the intent. The lock covers only the building and
     * submitting of the request, not the download itself.
     */
    @Synchronized
    fun loadImageIntoIntent(intent: Intent, path: String, key: String) {
        Glide.with(this).downloadOnly().load(path)
            .listener(ShareFileTarget(key, this, intent))
            .submit()
    }

    /**
     * With terminate set, all activities are finished through the application when it implements
     * AppProvider. Otherwise only this one is finished, on the UI thread. An action URI is opened
     * with ACTION_VIEW after 500 ms, and the default back runs after 200 ms without going through
     * handleBackPress. Handler() binds to the calling thread's looper, so this must be called from
     * a looper thread.
     */
    fun reloadScreen(action: String?, terminate: Boolean) {
        if(terminate) {
            (this.application as? AppProvider)?.finishActivities()
        } else {
            runOnUiThread { finish() }
        }
        action?.let {
            Handler().postDelayed({ startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }, 500)
        }
        Handler().postDelayed({ super.onBackPressed() }, 200)
    }

    /**
     * Reads the same stored animation as navigateBack, defaulting to LEFT_TO_RIGHT.
     */
    fun navigateBackIfPending(depth: Int) {
        if (backNavigationPending) {
            val sharedPreferences = getSharedPreferences("pref_manja_functional_screen", Context.MODE_PRIVATE)
            val key = "pref_functional_activity_back_animation"
            val animationName = sharedPreferences.getString(key, AnimationType.LEFT_TO_RIGHT.value) ?: AnimationType.LEFT_TO_RIGHT.value
            finishWithAnimation(AnimationType.Shared.getType(animationName), depth)
        }
    }

    /**
     * Closes both loading dialog variants by tag; while paused it only records the request for
     * onResume.
     */
    fun hideLoadingDialogs() {
        if (isResumed) {
            dismissDialogByTag(LOADING_DIALOG_TAG)
            dismissDialogByTag(LINEAR_LAYOUT_LOADING_DIALOG_TAG)
        } else {
            loadingDialogPending = true
        }
    }

    /**
     * Fills the extras only when scanQrCodeAction is set; otherwise the scanner opens with just
     * the flags.
     */
    fun openScanQrCode() {
        val intent = Intent(this, ScanQrCodeActivity::class.java)

        scanQrCodeAction?.let {
            intent.putExtra("pageTitleValue", it.pageTitle)
            intent.putExtra("descriptionTitleValue", it.descriptionTitle)
            intent.putExtra("descriptionBodyValue", it.descriptionBody)
            intent.putExtra("descriptionLinkValue", it.descriptionLinkText)
            intent.putExtra("descriptionLinkColor", it.descriptionLinkColor)

            val descriptionLinkDeeplinkAction = it.descriptionLinkDeeplinkAction
            descriptionLinkDeeplinkAction?.let { deeplinkAction ->
                var deeplinkURL = ""
                deeplinkURL = deeplinkAction.deeplinkURL
                val params = deeplinkAction.params
                // The link's params are merged into its URL, and its existing query names are
                // passed along for appendParams to consider.
                params?.let {
                    val parseUrl = Uri.parse(deeplinkURL)
                    val keys = parseUrl.queryParameterNames
                    val builder = parseUrl.buildUpon()
                    ScreenUtils.appendParams(builder, params, keys)
                    deeplinkURL = builder.build().toString()
                }

                // These extra keys are spelled "Linkd", and the scanner must read them under
                // exactly these names.
                intent.putExtra("descriptionLinkdDeeplinkActionUrl", deeplinkURL)
                intent.putExtra("descriptionLinkdDeeplinkActionAnimation", deeplinkAction.animation)
                intent.putExtra("descriptionLinkdDeeplinkActionPutOnBackStack", deeplinkAction.putOnBackStack)
                intent.putExtra("descriptionLinkdDeeplinkActionClearBackStack", deeplinkAction.clearBackStack)
                intent.putExtra("descriptionLinkdDeeplinkActionWebTitle", deeplinkAction.webTitle)
                intent.putExtra("descriptionLinkdDeeplinkActionWebShare", deeplinkAction.webShare)
                intent.putExtra("descriptionLinkdDeeplinkActionWebActionBar", deeplinkAction.webActionBar)
                intent.putExtra("descriptionLinkdDeeplinkActionWebZoom", deeplinkAction.webZoom)
            }
        }
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The answer arrives in onActivityResult under 20004 and always ends in one
        // onQrCodeScanned call, except when an OK result lacks "Content".
        startActivityForResult(intent, 20004)
    }

    fun openCamera(type: CaptureType) {
        // The mixed type asks the user first: Photo re-enters with normal and Video with
        // normal_video, so this branch starts no activity itself.
        if (type == CaptureType.normal_video_image) {
            val builder = AlertDialog.Builder(this).apply {
                setCancelable(true)
            }

            val title = TextView(builder.context).apply {
                text = "Select mode"
                setTextColor(FieldViewBinder.parseColorSafe("#ffffff"))
                textSize = 15f
                // Loads the font from the app assets on every call; a missing asset throws.
                typeface = Typeface.createFromAsset(baseContext.assets, "fonts/roboto/roboto_bold.ttf")
                textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                setBackgroundColor(FieldViewBinder.parseColorSafe(JalleLorUtils.primaryColorHex))

                // buttonPadding is read as left, top, right and bottom in dp, and each value is
                // converted to pixels.
                val padding = JalleLorUtils.buttonPadding
                val left = ImageUtils.dpToPx(padding[0].toFloat(), context)
                val top = ImageUtils.dpToPx(padding[1].toFloat(), context)
                val right = ImageUtils.dpToPx(padding[2].toFloat(), context)
                val bottom = ImageUtils.dpToPx(padding[3].toFloat(), context)
                setPadding(left, top, right, bottom)
            }

            builder.setCustomTitle(title)

            val options = arrayOf("Photo", "Video")
            builder.setItems(options) { _, which ->
                if (which == 0) openCamera(CaptureType.normal) else openCamera(CaptureType.normal_video)
            }

            builder.create().show()

        } else {
            val intent: Intent = when (type) {
                CaptureType.normal_video -> {
                        val b = ScreenUtils.findFieldMetadata(screen, rowKey)
                        // Clearing the file makes the camera result handler take the video from
                        // the returned data URI.
                        cameraImageFile = null
                        Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
                            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

                            // size limit (bytes)
                            if (b?.sizeLimit != null && b.sizeLimit!! > 0) {
                                // The limit is multiplied by 1024, so a value of 500 becomes
                                // 512000 bytes.
                                putExtra(MediaStore.EXTRA_SIZE_LIMIT, (b.sizeLimit!! * 1024).toLong())
                            }

                            // duration limit (seconds)
                            if (b?.durationLimit != null && b.durationLimit!! > 0) {
                                putExtra(MediaStore.EXTRA_DURATION_LIMIT, b.durationLimit!!)
                            }

                            // video quality (0, 1)
                            if (b?.videoQuality != null) {
                                val quality = b.videoQuality!!.lowercase()
                                // Only "high" in any letter case gives 1; every other text, such
                                // as "medium", gives 0.
                                val videoQuality = if (quality == "high") 1 else 0
                                putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality)
                            }
                        }
                    }

                else -> {
                        // Every type other than normal_video reaches a photo capture here,
                        // including types meant for other screens.
                        Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                            try {
                                // The authority "$packageName.provider" must match a FileProvider
                                // declared by the app, or getUriForFile throws.
                                val file = createImageFile(this@JalleLorActivity)
                                cameraImageFile = file
                                val photoURI = FileProvider.getUriForFile(
                                    this@JalleLorActivity,
                                    "$packageName.provider",
                                    file
                                )
                                putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                            } catch (ex: IOException) {
                                ex.message
                                // Returning leaves openCamera, so no capture starts when the file
                                // cannot be created.
                                return
                            }
                        }
                    }
                }

            startActivityForResult(intent, 20003)
        }
    }

    fun openGalleryPicker(type: CaptureType) {
        // The picker result arrives under 20002, where images are recompressed and videos are
        // passed through.
        var intent = Intent(Intent.ACTION_PICK)

        when (type) {
            CaptureType.normal -> {
                intent.type = "image/*"
            }

            CaptureType.normal_video -> {
                intent.type = "video/*"
            }

            CaptureType.normal_video_image -> {
                // Up to Android 11, ACTION_PICK takes a wildcard type narrowed by
                // EXTRA_MIME_TYPES; later versions switch to the document picker with the same
                // filter.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    intent.type = "*/*"
                    intent.putExtra(
                        Intent.EXTRA_MIME_TYPES,
                        arrayOf("image/*", "video/*")
                    )
                } else {
                    intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        this.type = "*/*"
                        putExtra(
                            Intent.EXTRA_MIME_TYPES,
                            arrayOf("image/*", "video/*")
                        )
                    }
                }
            }

            else -> {
                // All other types, such as the ID and selfie types, fall back to images.
                intent.type = "image/*"
            }
        }

        startActivityForResult(intent, 20002)
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Each request code stands for the action that asked for the permission. Only the first
        // permission in the request decides the outcome, and a denied or empty result falls
        // through to super, except a refused scan, which ends its action.
        if (requestCode == 20005 &&
            grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            openCamera(CaptureType.normal)
        } else if (requestCode == 20016 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera(CaptureType.normal_video)
        } else if (requestCode == 20017 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera(CaptureType.normal_video_image)
        } else if (requestCode == 20008 &&
            grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            openScanQrCode()
        } else if (requestCode == 20008) {
            // A refused camera ends the scan as a cancelled scan does.
            (getCurrentFragment() as? JalleLorBaseFragment)?.onQrCodeScanned("", scanQrCodeAction)
        } else if (requestCode == 20010 &&
            grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            openIdCardCamera(CaptureType.id_front)
        } else if (requestCode == 20011 &&
            grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            openIdCardCamera(CaptureType.id_back)
        } else if (requestCode == 20013 &&
            grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            openSelfieCamera(CaptureType.selfie_both)
        } else if (requestCode == 20014 &&
            grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            openSelfieCamera(CaptureType.selfie_front)
        } else if (requestCode == 20015 &&
            grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            openSelfieCamera(CaptureType.selfie_back)
        } else if (requestCode == 20007 &&
            grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            // granted; nothing is opened for this request
        } else if (requestCode == 20018 &&
            grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            // The field's metadata names the picker type; without metadata nothing opens.
            val screenName = screen
            val rowId = rowKey
            val b = ScreenUtils.findFieldMetadata(screenName, rowId)
            b?.let { openGalleryPicker(CaptureType.fromName(it.pickerType)) }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The front and back branches set the same extras except isFrontID. Any other type starts the
     * activity without extras. compressSize is passed as an Int, and rowId only when the row and
     * its id exist.
     */
    fun openIdCardCamera(type: CaptureType) {
        val b = ScreenUtils.findFieldMetadata(screen, rowKey)
        val intent = Intent(this, TakeIdCardImageActivity::class.java)
        if (type == CaptureType.id_front) {
            intent.putExtra("isFrontID", true)
            if (b != null) {
                intent.putExtra("imageQuality", b.imageQuality)
            }

            if (b != null && b.compressSize != null) {
                intent.putExtra("compressSize", b.compressSize!!.toInt())
            }
            if (b != null) {
                intent.putExtra("sizeLimit", b.sizeLimit)
            }
            if (b != null && b.row != null && b.row!!.id != null) {
                intent.putExtra("rowId", b.row!!.id)
            }
            intent.putExtra("screenname", screen)
        } else if (type == CaptureType.id_back) {
            intent.putExtra("isFrontID", false)
            if (b != null) {
                intent.putExtra("imageQuality", b.imageQuality)
            }

            if (b != null && b.compressSize != null) {
                intent.putExtra("compressSize", b.compressSize!!.toInt())
            }
            if (b != null) {
                intent.putExtra("sizeLimit", b.sizeLimit)
            }
            if (b != null && b.row != null && b.row!!.id != null) {
                intent.putExtra("rowId", b.row!!.id)
            }
            intent.putExtra("screenname", screen)
        }
        // The capture activity answers under 20009 with a Uri in its "data" extra.
        startActivityForResult(intent, 20009)
    }

    fun openSelfieCamera(type: CaptureType) {
        val intent = Intent(this, TakeSelfieImageActivity::class.java)
        // Any type other than the three selfie types is sent as a front selfie.
        intent.putExtra(
            "selfieCameraType",
            when (type) {
                CaptureType.selfie_front -> CaptureType.selfieTypeName(CaptureType.selfie_front)
                CaptureType.selfie_back -> CaptureType.selfieTypeName(CaptureType.selfie_back)
                CaptureType.selfie_both -> CaptureType.selfieTypeName(CaptureType.selfie_both)
                else -> CaptureType.selfieTypeName(CaptureType.selfie_front)
            }
        )

        val b = ScreenUtils.findFieldMetadata(screen, rowKey)
        if (b != null) {
            intent.putExtra("imageQuality", b.imageQuality)
        }

        if (b != null && b.compressSize != null) {
            intent.putExtra("compressSize", b.compressSize!!.toInt())
        }
        if (b != null) {
            intent.putExtra("sizeLimit", b.sizeLimit)
        }
        if (b != null && b.row != null && b.row!!.id != null) {
            intent.putExtra("rowId", b.row!!.id)
        }
        intent.putExtra("screenname", screen)
        // Answers under 20012, which is handled together with the ID-card result.
        startActivityForResult(intent, 20012)
    }


    /**
     * Each request code is matched to the call that started it. When the current fragment is not a
     * JalleLorBaseFragment, media and scan results are dropped.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val fragment = getCurrentFragment() as? JalleLorBaseFragment
        if (requestCode == 20002 && resultCode == RESULT_OK) {
            // A gallery result with no field key is discarded before its type is examined.
            if (rowKey.isEmpty()) return
            data?.data?.let { uri ->
                val mimeType = contentResolver.getType(uri)
                // The MIME type picks the path: images are decoded and saved again with the
                // compression settings of screen and rowKey, videos go to the fragment unchanged,
                // and any other type produces no callback.
                when {
                    mimeType?.startsWith("image/") == true -> {
                        val bitmap = ImageUtils.decodeBitmapFromUri(this, uri)
                        bitmap?.let {
                            val compressionParams =
                                ScreenUtils.getCompressionSetting(screen, rowKey)
                            val compressedUri: Uri? =
                                ImageUtils.saveBitmapByOption(this, it, compressionParams, uri)
                            fragment?.onMediaSelected(compressedUri, rowKey)
                        }
                    }

                    mimeType?.startsWith("video/") == true -> {
                        fragment?.onMediaSelected(uri, rowKey)
                    }

                    else -> {
                        "onActivityResult - Unsupported media type: $mimeType"
                    }
                }
            }

        } else if (requestCode == 20003 && resultCode == RESULT_OK) {
            // A stored file means a photo: its content URI is decoded and compressed like a
            // gallery image, then the reference is cleared for the next capture.
            val photoFile = cameraImageFile
            if (photoFile != null) {
                val authority = "$packageName.provider"
                val uri = FileProvider.getUriForFile(this, authority, photoFile)
                val bitmap = ImageUtils.decodeBitmapFromUri(this, uri)
                bitmap?.let {
                    val compressionParams =
                        ScreenUtils.getCompressionSetting(screen, rowKey)
                    val compressedUri: Uri? =
                        ImageUtils.saveBitmapByOption(this, it, compressionParams, uri)
                    fragment?.onMediaSelected(compressedUri, rowKey)
                }

                cameraImageFile = null
            } else {
                // Without a stored file the result is a video, taken from the returned data; a
                // result without data stops here.
                val uri = data?.data ?: return
                if (fragment != null) {
                    fragment.onMediaSelected(data.data, rowKey)
                }
            }
        } else if (requestCode == 20004) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.hasExtra("Content")) {
                        val contents = data.getStringExtra("Content")
                        contents?.let {
                            fragment?.onQrCodeScanned(it, scanQrCodeAction)
                        }
                    }
                } else {
                    fragment?.onQrCodeScanned("", scanQrCodeAction)
                }
            } else {
                fragment?.onQrCodeScanned("", scanQrCodeAction)
            }
        } else if (
            (requestCode == 20009 ||
                    requestCode == 20012) &&
            resultCode == RESULT_OK
        ) {
            // ID-card and selfie screens return their image as a Uri under "data"; any other type
            // is ignored.
            data?.extras?.get("data")?.let { result ->
                if (result is Uri && fragment != null) {
                    fragment.onMediaSelected(result, rowKey)
                }
            }
        } else if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK && data != null) {
                if (data.hasExtra(backCountKey)) {
                    val depth: Int = data.getIntExtra(backCountKey, 1)
                    finishWithAnimation(AnimationType.LEFT_TO_RIGHT, depth)
                }
            }
        } else {
            // Unmatched codes, and gallery or camera results other than OK, go to the base class.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Tags of the loading dialogs dismissed by hideLoadingDialogs.
     */
    companion object {
        const val LOADING_DIALOG_TAG = "LoadingProgressDialog"
        const val LINEAR_LAYOUT_LOADING_DIALOG_TAG = "LinearLayoutLoadingProgressDialog"
        const val NO_FLAGS = 0

        /**
         * Parses an extra the same way onCreate reads the paging values: an Int, a numeric string,
         * or null.
         */
        fun getIntegerExtra(intent: Intent, key: String): Int? {
            return intent.extras?.get(key)?.let { prop ->
                when (prop) {
                    is Int -> prop
                    is String -> prop.toIntOrNull()
                    else -> null
                }
            }
        }

        /**
         * The name is "JPEG_" followed by the time pattern, with createTempFile adding a random
         * suffix and ".jpg", so two captures in the same second still get distinct files.
         * Locale.US keeps the digits ASCII. When the external pictures directory is unavailable,
         * createTempFile falls back to the system temp directory.
         */
        @Throws(IOException::class)
        fun createImageFile(context: JalleLorActivity): File {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(java.util.Date())
            val imageFileName = "JPEG_${timeStamp}_"
            val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val image = File.createTempFile(imageFileName, ".jpg", storageDir)
            return image
        }
    }

}
