// ContextCompat.getMainExecutor under its R8 name.
package d0

import android.content.Context
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor

object e {
    fun e(context: Context): Executor = ContextCompat.getMainExecutor(context)
}
