// Stand-in for code-scanner's ScanMode (com.budiyev.android:code-scanner is not served).
package com.budiyev.android.codescanner;

/** SINGLE stops the preview after the first decoded code; CONTINUOUS keeps decoding. */
public enum ScanMode { SINGLE, CONTINUOUS, PREVIEW }
