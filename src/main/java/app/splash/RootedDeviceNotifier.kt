package app.splash

import com.garnelor.chargeev.splash.SplashActivity

/**
 * Runs on the main thread when the token update with a topic failed;
 * shows the rooted-device message.
 */
fun RootedDeviceNotifier(activity: SplashActivity) {
    // Takes no error details and always shows the same fixed message.
    activity.showErrorDialog("This app cannot run on rooted devices.")
}
