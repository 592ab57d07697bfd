// Stand-in for code-scanner's CodeScannerView (com.budiyev.android:code-scanner is not served):
// the preview area, a plain FrameLayout here since no camera draws into it.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {
    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
