// Stand-in for Crashlytics' report coordinator (firebase-crashlytics is not in this build): a send is done when its task succeeded.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

public class SessionReportingCoordinator {
    public static boolean b(SessionReportingCoordinator coordinator, Task<?> task) {
        return task.isSuccessful();
    }
}
