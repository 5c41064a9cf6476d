package com.valtavel.utils;

public final class MathUtils {

    private MathUtils() {}

    /** Clamps {@code value} onto {@code [0, 1]}. */
    public static double clampUnit(double value) {
        return Math.max(0.0, Math.min(1.0, value));
    }

    /** Clamps {@code value} onto {@code [0, 1]}. */
    public static float clampUnit(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    /** Clamps {@code value} onto {@code [0, 1]}; a non-finite value gives {@code fallback}. */
    public static float clampUnit(float value, float fallback) {
        return Float.isFinite(value) ? clampUnit(value) : fallback;
    }
}
