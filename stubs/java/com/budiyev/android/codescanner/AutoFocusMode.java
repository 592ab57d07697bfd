// Stand-in for code-scanner's AutoFocusMode (com.budiyev.android:code-scanner is not served).
package com.budiyev.android.codescanner;

public enum AutoFocusMode { SAFE, CONTINUOUS }
