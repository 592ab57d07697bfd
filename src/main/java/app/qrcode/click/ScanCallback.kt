package app.qrcode.click

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.garnelor.jallelor.qrcode.ScanQrCodeActivity
import com.google.zxing.Result

/** The scanner's results for [activity]: a decoded text goes back as "Content", an error cancels. */
class ScanCallback(val activity: ScanQrCodeActivity) : DecodeCallback, ErrorCallback {
    override fun onDecoded(result: Result) {
        activity.runOnUiThread {
            val intent = Intent()
            intent.putExtra("Content", result.text)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    override fun onError(thrown: Throwable) {
        activity.runOnUiThread {
            Toast.makeText(activity, "Camera initialization error: ${thrown.message}", Toast.LENGTH_LONG).show()
            // On camera failure the caller gets RESULT_CANCELED with an empty intent.
            activity.setResult(Activity.RESULT_CANCELED, Intent())
            activity.finish()
        }
    }
}
