package com.valtavel.client.fx;

/** Angle normalization and the mouse-to-angle conventions shared by radial tools and menus. */
public class FxAngle {

    public static final float TAU = (float) (Math.PI * 2.0);

    /** True when a half range covers the whole circle. */
    public static boolean fullTurn(float halfRange) {
        return halfRange >= Math.PI;
    }

    /** In screen space {@code 0} points up, increases clockwise, and is always in {@code [0, TAU)}. */
    public static float angleOf(double dx, double dy) {
        // Swapping the atan2 arguments measures from up, and negating dy turns downward screen y
        // upward: (0, -1) gives 0, and (1, 0) gives PI/2.
        return normalizePositive((float) Math.atan2(dx, -dy));
    }

    /**
     * These invert angleOf: theta 0 gives (0, -1), straight up on screen.
     */
    public static float dirX(float theta) { return (float) Math.sin(theta); }
    public static float dirY(float theta) { return (float) -Math.cos(theta); }

    public static float normalizePositive(float a) {
        // Java's % keeps the dividend's sign, so -1 becomes -1 here and TAU - 1 after the add.
        a %= TAU;
        return a < 0 ? a + TAU : a;
    }

    /** Folds an angle into {@code (-PI, PI]}, for offsets measured from a centre. */
    public static float normalizeSigned(float a) {
        a = normalizePositive(a);
        return a > Math.PI ? a - TAU : a;
    }
}
