// Stand-in for code-scanner's DecodeCallback (com.budiyev.android:code-scanner is not served).
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
