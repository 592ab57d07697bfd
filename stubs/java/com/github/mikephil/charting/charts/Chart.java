// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
// The chart view base: description, legend, data, animation phases and highlights.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    /**
     * The Description here holds no text, while the library's starts with the text Description
     * Label.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float[] mExtraOffsets = new float[4];
    private boolean highlightPerTap = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private Highlight[] highlighted = new Highlight[0];
    protected float mPhaseX = 1f, mPhaseY = 1f;

    public Chart(Context context) { super(context); }
    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public T getData() { return mData; }

    public void setData(T data) {
        mData = data;
        highlighted = new Highlight[0];
        notifyDataSetChanged();
    }

    /** Re-reads the data after it changed (ranges of axes and values). */
    public void notifyDataSetChanged() { invalidate(); }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        // The offsets are kept as given and used directly as the content margins; the library
        // converts them from dp and adds room for axes and legend.
        mExtraOffsets[0] = left; mExtraOffsets[1] = top; mExtraOffsets[2] = right; mExtraOffsets[3] = bottom;
    }

    public void setHighlightPerTapEnabled(boolean b) { highlightPerTap = b; }
    public boolean isHighlightPerTapEnabled() { return highlightPerTap; }

    /** Between 0 (stops at once) and 0.999 (keeps spinning), as the library keeps it. */
    public void setDragDecelerationFrictionCoef(float c) { dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, c)); }
    public float getDragDecelerationFrictionCoef() { return dragDecelerationFrictionCoef; }

    /** Selects [h] (null clears the selection). */
    public void highlightValue(Highlight h) { highlightValues(h == null ? null : new Highlight[]{h}); }

    public void highlightValues(Highlight[] hs) {
        // Clearing leaves an empty array here; the library stores null, so its getHighlighted can
        // return null.
        highlighted = hs == null ? new Highlight[0] : hs;
        invalidate();
    }

    public Highlight[] getHighlighted() { return highlighted; }

    public void animateX(int durationMillis, Easing.EasingFunction easing) { animate(durationMillis, easing, true); }
    public void animateY(int durationMillis, Easing.EasingFunction easing) { animate(durationMillis, easing, false); }

    private void animate(int durationMillis, Easing.EasingFunction easing, boolean x) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(durationMillis);
        a.setInterpolator(easing);
        a.addUpdateListener(v -> {
            if (x) mPhaseX = (float) v.getAnimatedValue(); else mPhaseY = (float) v.getAnimatedValue();
            invalidate();
        });
        a.start();
    }

    protected float contentLeft() { return mExtraOffsets[0]; }
    protected float contentTop() { return mExtraOffsets[1]; }
    protected float contentWidth() { return getWidth() - mExtraOffsets[0] - mExtraOffsets[2]; }
    protected float contentHeight() { return getHeight() - mExtraOffsets[1] - mExtraOffsets[3]; }
}
