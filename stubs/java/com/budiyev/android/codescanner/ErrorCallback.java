// Stand-in for code-scanner's ErrorCallback (com.budiyev.android:code-scanner is not served).
package com.budiyev.android.codescanner;

public interface ErrorCallback {
    void onError(Throwable thrown);
}
