/*
 * Reacts to NFC adapter state broadcasts by sending the presenter a permission level. State 1
 * sends DISABLED_ALLOW, and it is also the default when the state extra is missing. State 3 sends
 * ENABLED_ALLOW. Other states and other actions are ignored.
 */
package app.jallelor.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garnelor.chargeev.jallelor.MyJalleLorActivity
import com.garnelor.jallelor.model.Permission

class NfcStateReceiver(
    private val presenter: JalleLorBaseFragment
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == "android.nfc.action.ADAPTER_STATE_CHANGED") {
            presenter.logTag
            when (intent.getIntExtra("android.nfc.extra.ADAPTER_STATE", 1)) {
                1 -> {
                    // Any exception in a branch, including a failed cast of mListener to
                    // MyJalleLorActivity, skips sendPermissionLevel silently.
                    try {
                        val type = Permission.PermissionType.Shared.getType(presenter.appName)
                        val listener = presenter.mListener as MyJalleLorActivity
                        listener.getPermissionLevel(type)
                        presenter.sendPermissionLevel(Permission.PermissionLevel.DISABLED_ALLOW.value)
                    } catch (e: Exception) {
                    }
                }

                3 -> {
                    try {
                        val type2 = Permission.PermissionType.Shared.getType(presenter.appName)
                        val listener2 = presenter.mListener as MyJalleLorActivity
                        listener2.getPermissionLevel(type2)
                        presenter.sendPermissionLevel(Permission.PermissionLevel.ENABLED_ALLOW.value)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
