// Stand-in for ProfileInstallerInitializer's delayed task: writes the app's baseline profile.
package app.profile

import android.content.Context
import androidx.profileinstaller.ProfileInstaller

class ProfileTask(val context: Context?, val kind: Int) : Runnable {
    override fun run() {
        ProfileInstaller.writeProfile(context!!)
    }
}
