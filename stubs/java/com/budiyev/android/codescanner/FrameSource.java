// Stand-in for the camera behind code-scanner (com.budiyev.android:code-scanner is not served and
// this machine has no camera): what the back camera sees. A test puts a code's text in front of it
// with show(text), or makes the camera fail with fail(error); every previewing scanner decodes it.
package com.budiyev.android.codescanner;

import java.util.ArrayList;
import java.util.List;

public final class FrameSource {
    private static final List<CodeScanner> previewing = new ArrayList<>();
    private static String text;
    private static Throwable error;

    private FrameSource() {}

    /** Shows a code holding [text] to the camera; null takes it away. */
    public static synchronized void show(String codeText) {
        text = codeText;
        deliver();
    }

    /** Makes the camera fail with [thrown] for every scanner that is or starts previewing. */
    public static synchronized void fail(Throwable thrown) {
        error = thrown;
        deliver();
    }

    public static synchronized void reset() {
        text = null;
        error = null;
        previewing.clear();
    }

    static synchronized void start(CodeScanner scanner) {
        if (!previewing.contains(scanner)) previewing.add(scanner);
        deliver();
    }

    static synchronized void stop(CodeScanner scanner) {
        previewing.remove(scanner);
    }

    private static void deliver() {
        for (CodeScanner scanner : new ArrayList<>(previewing)) {
            if (error != null) scanner.cameraFailed(error);
            else if (text != null) scanner.frameDecoded(text);
        }
    }
}
