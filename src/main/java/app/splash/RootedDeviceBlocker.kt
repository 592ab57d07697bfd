package app.splash

import com.garnelor.chargeev.splash.SplashActivity
import com.garnelor.chargeev.user.model.RegisterResponse

/**
 * Runs on the main thread after the token update with a topic returned a response;
 * shows the rooted-device message.
 */
fun RootedDeviceBlocker(
    activity: SplashActivity,
    response: RegisterResponse,
) {
    // The response content is ignored; any returned response ends in the rooted-device dialog.
    activity.showErrorDialog("This app cannot run on rooted devices.")
}
