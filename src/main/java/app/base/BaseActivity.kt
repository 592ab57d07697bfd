/*
 * Abstract base activity: onCreate passes the instance to BaseApplication.inject and, when the
 * application is an AppProvider, registers it in MainApplication.activities; onDestroy removes it.
 * openUrl is the main navigation path. It saves the back animation, rewrites chargeEv links,
 * starts a view intent or a scheme fallback, then calls popBackStackOrFinish. finishWithAnimation
 * closes either with a transition or by returning a decremented back_count as its result. Content
 * fragments live in frameContent, and dialogs live under the tag "dialog".
 */
package app.base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import app.jallelor.ui.AppProvider
import com.facebook.drawee.backends.pipeline.Fresco
import com.garnelor.chargeev.MainApplication
import com.garnelor.chargeev.R
import com.garnelor.jallelor.model.AnimationType
import injection.BaseApplication

abstract class BaseActivity : AppCompatActivity(), FragmentListener {
    val requestCode = 9999
    val backCountKey: String = "back_count"
    /**
     * Both schemes are matched with contains, so they count anywhere in the URL.
     */
    val messageScheme: String = "message://"
    val wazeScheme: String = "waze://"
    val tagName: String = this.javaClass.simpleName
    var isBackPressed: Boolean = false


    /**
     * A backCount of 1 or less finishes with animType's transition. Above 1, it finishes without
     * one and returns RESULT_OK with backCount - 1, so 3 gives back_count 2.
     * overridePendingTransition must follow finish or startActivity directly to take effect.
     */
    fun finishWithAnimation(animType: AnimationType, backCount: Int) {
        if (backCount <= 1) {
            finish()
            when (animType) {
                AnimationType.LEFT_TO_RIGHT -> overridePendingTransition(
                    2130772034,
                    2130772039,
                )

                AnimationType.TOP_TO_BOTTOM -> overridePendingTransition(
                    2130772014,
                    2130772037,
                )

                AnimationType.NONE -> overridePendingTransition(0, 0)
            }
        } else if (backCount > 1) {
            val intent =
                Intent().apply {
                    putExtra(backCountKey, backCount - 1)
                }
            setResult(Activity.RESULT_OK, intent)
            finish()
            overridePendingTransition(0, 0)
        }
    }

    /**
     * This is a no-op when isSecondary is true. Otherwise it pops the top entry if more than one
     * exists, and finishes the activity when there is one or none.
     */
    fun popBackStackOrFinish(isSecondary: Boolean) {
        if (!isSecondary) {
            if (supportFragmentManager.backStackEntryCount > 1) {
                supportFragmentManager.popBackStackImmediate()
            } else {
                finish()
            }
        }
    }

    /**
     * Adds fragment over frameContent and hides any current one instead of replacing it. Nothing
     * is committed if the current fragment has the same class. The class name serves as both tag
     * and back-stack name.
     */
    fun replaceFragment(
        fragment: LocationSnackbarFragment,
        enterAnim: Int,
        exitAnim: Int,
        popEnterAnim: Int,
        popExitAnim: Int,
        addToBackStack: Boolean,
    ) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val backStackName = fragment::class.java.name

        // This must precede add and hide, because custom animations apply only to operations added
        // after it.
        transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)

        val existingFragment = fragmentManager.findFragmentById(R.id.frameContent)
        if (existingFragment == null || !existingFragment.javaClass.name.equals(fragment.javaClass.name)) {
            transaction.add(R.id.frameContent, fragment, backStackName)
            existingFragment?.let { transaction.hide(it) }
            if (addToBackStack) {
                transaction.addToBackStack(backStackName)
            }
            transaction.commit()
            // Runs the commit synchronously so getCurrentFragment sees the new fragment on return.
            fragmentManager.executePendingTransactions()
        }
    }

    /**
     * The resolvable, message and waze branches all end with popBackStackOrFinish. A URL matching
     * none of them only shows a toast and leaves this screen open.
     */
    @Suppress("SpellCheckingInspection", "DEPRECATION")
    fun openUrl(
        url: String,
        animationType: AnimationType,
        isActForResult: Boolean,
        isSecondary: Boolean,
        customParams: HashMap<*, *>?,
    ) {
        var newUrl = url

        // With isSecondary true, MainApplication finishes its tracked activities before the new
        // one starts.
        logMethodCall("startActivityWithAnimationViaDeepLink", isSecondary)
        val str = animationType.value

        // Store the animation type in SharedPreferences
        val pref = this.getSharedPreferences("pref_manja_functional_screen", Context.MODE_PRIVATE)
        val edit = pref.edit()
        edit.putString("pref_functional_activity_back_animation", str)
        edit.apply()

        val chargeEv = "voltra://voltra.example/"
        // For example, the chargeEv prefix plus "station/5" becomes internalLink plus "station/5";
        // any text before the prefix is dropped.
        if (newUrl.contains(chargeEv)) {
            // Handle internal deep links
            val internalLink = "voltra://voltra.example/internal/"
            val appendedUrl = newUrl.substringAfter(chargeEv)
            newUrl = "$internalLink$appendedUrl"
        }

        val uri = Uri.parse(newUrl)

        val intent = Intent(Intent.ACTION_VIEW, uri)
        // HashMap is Serializable, so the map is sent as a Serializable extra; a null map adds
        // nothing.
        customParams?.let {
            intent.putExtra("customParams", it)
        }

        if (intent.resolveActivity(this.packageManager) != null) {
            if (!isActForResult) {
                // FORWARD_RESULT hands the new activity's result to this activity's caller, since
                // this one may finish right after.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                startActivity(intent)
            } else {
                startActivityForResult(intent, requestCode)
            }

            when (animationType) {
                AnimationType.LEFT_TO_RIGHT -> overridePendingTransition(
                    2130772035,
                    2130772038,
                )

                AnimationType.TOP_TO_BOTTOM -> overridePendingTransition(
                    2130772036,
                    2130772015,
                )

                AnimationType.NONE -> overridePendingTransition(0, 0)
            }

            popBackStackOrFinish(isSecondary)
        } else {
            when {
                newUrl.contains(messageScheme) -> {
                    val mailIntent =
                        Intent.makeMainSelectorActivity(
                            Intent.ACTION_MAIN,
                            Intent.CATEGORY_APP_EMAIL,
                        )
                    mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(Intent.createChooser(mailIntent, "Email"))
                    popBackStackOrFinish(isSecondary)
                }

                newUrl.contains(wazeScheme) -> {
                    // If no handler exists for the URL, a chooser for a store details page opens
                    // instead. Other exceptions are swallowed, and popBackStackOrFinish still
                    // runs.
                    try {
                        val intentWaze = Intent(Intent.ACTION_VIEW, Uri.parse(newUrl))
                        intentWaze.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intentWaze)
                    } catch (ex: ActivityNotFoundException) {
                        val intentWaze =
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.waze"),
                            )
                        intentWaze.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(Intent.createChooser(intentWaze, "Waze - Play Store"))
                    } catch (oex: Exception) {
                        oex.toString()
                    }
                    popBackStackOrFinish(isSecondary)
                }

                else -> Toast.makeText(this, "Oops, something went wrong!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Acts only when isSecondary is true; an AppProvider that is not a MainApplication fails the
     * cast.
     */
    fun logMethodCall(methodName: String, isSecondary: Boolean) {
        if (isSecondary) {
            (application as? AppProvider)?.let {
                (it as MainApplication).finishActivities()
            }
        }
    }

    /**
     * Removes any fragment already tagged "dialog" in the same transaction, which show commits, so
     * only one stays. It then hides the keyboard and keeps it hidden.
     */
    fun showDialog(f: DialogFragment) {
        val fragmentManager = supportFragmentManager
        val beginTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)

        val fragmentTag = "dialog"
        val fragmentByTag = supportFragmentManager.findFragmentByTag(fragmentTag)
        if (fragmentByTag != null) {
            beginTransaction.remove(fragmentByTag)
        }
        f.show(beginTransaction, fragmentTag)

        // Dismiss the keyboard
        val inputMethodManager = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if (this.currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(this.currentFocus!!.windowToken, 0)
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /**
     * A missing tag or a fragment that is not a DialogFragment makes this a no-op.
     */
    fun dismissDialogByTag(tag: String) {
        val fragmentManager = supportFragmentManager
        val fragmentByTag = fragmentManager.findFragmentByTag(tag)
        if (fragmentByTag is DialogFragment) {
            (fragmentByTag as DialogFragment).dismiss()
        }
    }

    /**
     * Returns null when frameContent is empty; another fragment type there throws
     * ClassCastException.
     */
    fun getCurrentFragment(): LocationSnackbarFragment? {
        return supportFragmentManager.findFragmentById(R.id.frameContent) as LocationSnackbarFragment?
    }

    /**
     * Fresco is initialized once per process, guarded by hasBeenInitialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as? BaseApplication)?.inject(this)
        (application as? AppProvider)?.let {
            (application as MainApplication).activities.add(this)
        }

        // Initialize fresco
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(
                this,
            )
        }
    }

    /**
     * Undoes the onCreate registration so the list only holds activities not yet destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        (application as? AppProvider)?.let {
            (application as MainApplication).activities.remove(this)
        }
    }

}
