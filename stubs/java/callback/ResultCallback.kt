// Stand-in for the Play services task source that startSmsRetriever completes (a TaskCompletionSource for its Void task).
package callback

import com.google.android.gms.tasks.TaskCompletionSource

typealias ResultCallback = TaskCompletionSource<Void?>
