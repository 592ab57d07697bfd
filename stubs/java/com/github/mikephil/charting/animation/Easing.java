// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Easing curves for chart animations: each maps elapsed time 0..1 to progress 0..1. */
public final class Easing {
    private Easing() {}

    public interface EasingFunction extends TimeInterpolator {}

    public static final EasingFunction Linear = t -> t;
    public static final EasingFunction EaseInQuad = t -> t * t;
    public static final EasingFunction EaseOutQuad = t -> -t * (t - 2f);
    public static final EasingFunction EaseInOutQuad = t -> {
        t *= 2f;
        if (t < 1f) return 0.5f * t * t;
        t -= 1f;
        return -0.5f * (t * (t - 2f) - 1f);
    };
    public static final EasingFunction EaseInCubic = t -> t * t * t;
    public static final EasingFunction EaseOutCubic = t -> { t -= 1f; return t * t * t + 1f; };
    public static final EasingFunction EaseInOutCubic = t -> {
        t *= 2f;
        if (t < 1f) return 0.5f * t * t * t;
        t -= 2f;
        return 0.5f * (t * t * t + 2f);
    };
    public static final EasingFunction EaseInQuart = t -> t * t * t * t;
    public static final EasingFunction EaseOutQuart = t -> { t -= 1f; return -(t * t * t * t - 1f); };
    public static final EasingFunction EaseInOutQuart = t -> {
        t *= 2f;
        if (t < 1f) return 0.5f * t * t * t * t;
        t -= 2f;
        return -0.5f * (t * t * t * t - 2f);
    };
    public static final EasingFunction EaseInSine = t -> -(float) Math.cos(t * (Math.PI / 2f)) + 1f;
    public static final EasingFunction EaseOutSine = t -> (float) Math.sin(t * (Math.PI / 2f));
    public static final EasingFunction EaseInOutSine = t -> -0.5f * ((float) Math.cos(Math.PI * t) - 1f);
    public static final EasingFunction EaseInExpo = t -> (t == 0) ? 0f : (float) Math.pow(2f, 10f * (t - 1f));
    public static final EasingFunction EaseOutExpo = t -> (t == 1f) ? 1f : (-(float) Math.pow(2f, -10f * t) + 1f);
    public static final EasingFunction EaseInOutExpo = t -> {
        if (t == 0) return 0f;
        if (t == 1f) return 1f;
        t *= 2f;
        if (t < 1f) return 0.5f * (float) Math.pow(2f, 10f * (t - 1f));
        return 0.5f * (-(float) Math.pow(2f, -10f * --t) + 2f);
    };
    public static final EasingFunction EaseInCirc = t -> -((float) Math.sqrt(1f - t * t) - 1f);
    public static final EasingFunction EaseOutCirc = t -> { t -= 1f; return (float) Math.sqrt(1f - t * t); };
    public static final EasingFunction EaseInOutCirc = t -> {
        t *= 2f;
        if (t < 1f) return -0.5f * ((float) Math.sqrt(1f - t * t) - 1f);
        t -= 2f;
        return 0.5f * ((float) Math.sqrt(1f - t * t) + 1f);
    };
    public static final EasingFunction EaseOutBounce = t -> {
        float s = 7.5625f;
        if (t < (1f / 2.75f)) return s * t * t;
        if (t < (2f / 2.75f)) { t -= (1.5f / 2.75f); return s * t * t + 0.75f; }
        if (t < (2.5f / 2.75f)) { t -= (2.25f / 2.75f); return s * t * t + 0.9375f; }
        t -= (2.625f / 2.75f);
        return s * t * t + 0.984375f;
    };
    public static final EasingFunction EaseInBounce = t -> 1f - EaseOutBounce.getInterpolation(1f - t);
    public static final EasingFunction EaseInOutBounce = t -> t < 0.5f
            ? EaseInBounce.getInterpolation(t * 2f) * 0.5f
            : EaseOutBounce.getInterpolation(t * 2f - 1f) * 0.5f + 0.5f;
}
