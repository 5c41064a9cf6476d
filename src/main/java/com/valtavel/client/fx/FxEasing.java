package com.valtavel.client.fx;

import com.valtavel.utils.MathUtils;

/** Easing curves for entrance and exit motion. */
public class FxEasing {

    public static float easeOutQuad(float t) {
        // Unlike the other curves, t is not clamped here. For example, t = 0.5 gives 0.75.
        return -t * t + 2f * t;
    }

    public static float easeOutCubic(float t) {
        float f = 1f - MathUtils.clampUnit(t);
        return 1f - f * f * f;
    }

    /** Overshoots slightly past 1 before settling, for the "pops then settles" entrance. */
    public static float easeOutBack(float t) {
        float c1 = 1.70158f;
        // c3 is c1 + 1, so t = 0 (f = -1) gives 1 - c3 + c1 = 0, and t = 1 gives exactly 1.
        float c3 = 2.70158f;
        float f = MathUtils.clampUnit(t) - 1f;
        return 1f + c3 * f * f * f + c1 * f * f;
    }

    public static float smoothStep(float t) {
        t = MathUtils.clampUnit(t);
        return t * t * (3f - 2f * t);
    }

    public static float smoothStep(float edge0, float edge1, float x) {
        // edge0 must differ from edge1, or the division is by zero.
        return smoothStep((x - edge0) / (edge1 - edge0));
    }
}
