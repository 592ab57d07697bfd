// Stand-in for code-scanner's CodeScanner (com.budiyev.android:code-scanner is not served): the
// called members only. Frames come from FrameSource; callbacks run on the main thread.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CodeScanner {
    public static final int CAMERA_BACK = -1;
    public static final int CAMERA_FRONT = -2;
    public static final List<BarcodeFormat> ALL_FORMATS =
            Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CodeScannerView view;
    private int camera = CAMERA_BACK;
    private List<BarcodeFormat> formats = ALL_FORMATS;
    private AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
    private ScanMode scanMode = ScanMode.SINGLE;
    private boolean autoFocusEnabled = true;
    private boolean flashEnabled;
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;
    private boolean previewActive;

    public CodeScanner(Context context, CodeScannerView view) {
        this.view = view;
    }

    public void setCamera(int cameraId) { camera = cameraId; }
    public void setFormats(List<BarcodeFormat> formats) { this.formats = formats; }
    public void setAutoFocusMode(AutoFocusMode mode) { autoFocusMode = mode; }
    public void setScanMode(ScanMode mode) { scanMode = mode; }
    public void setAutoFocusEnabled(boolean enabled) { autoFocusEnabled = enabled; }
    public void setFlashEnabled(boolean enabled) { flashEnabled = enabled; }
    public DecodeCallback getDecodeCallback() { return decodeCallback; }
    public void setDecodeCallback(DecodeCallback callback) { decodeCallback = callback; }
    public ErrorCallback getErrorCallback() { return errorCallback; }
    public void setErrorCallback(ErrorCallback callback) { errorCallback = callback; }
    public boolean isPreviewActive() { return previewActive; }

    public void startPreview() {
        previewActive = true;
        FrameSource.start(this);
    }

    public void releaseResources() {
        previewActive = false;
        FrameSource.stop(this);
    }

    void frameDecoded(String text) {
        if (!previewActive || scanMode == ScanMode.PREVIEW) return;
        // A single scan freezes the preview on the first code, as the library does.
        if (scanMode == ScanMode.SINGLE) releaseResources();
        // Every decode reports QR_CODE and formats is never read, whereas the library decodes only
        // the formats set and reports the format it found.
        Result result = new Result(text, null, null, BarcodeFormat.QR_CODE);
        // Posting to the main thread differs from the library, which calls its decode and error
        // callbacks on a background thread.
        mainHandler.post(() -> {
            if (decodeCallback != null) decodeCallback.onDecoded(result);
        });
    }

    void cameraFailed(Throwable error) {
        releaseResources();
        mainHandler.post(() -> {
            if (errorCallback != null) errorCallback.onError(error);
        });
    }
}
