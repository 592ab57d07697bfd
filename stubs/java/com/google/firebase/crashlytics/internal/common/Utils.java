// Stand-in for Crashlytics' Utils await continuation (firebase-crashlytics is not in this build): releases the waiter once the task ends.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;
import java.util.concurrent.CountDownLatch;

public class Utils {
    public static Object a(CountDownLatch latch, Task<?> task) {
        latch.countDown();
        return null;
    }
}
