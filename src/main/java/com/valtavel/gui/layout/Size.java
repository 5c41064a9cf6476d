package com.valtavel.gui.layout;

/**
 * How a track claims room on its line, with bounds {@code [min, max]} on
 * the resolved length.
 */
public record Size(Size.Kind kind, float value, int min, int max) {

    public enum Kind {
        /** An exact size in GUI pixels. */
        FIXED,
        /** A measured content size in GUI pixels. */
        CONTENT,
        /** A share of the leftover length, proportional to {@link Size#value}. */
        FILL,
        /** A fraction of the line length. */
        PERCENT
    }

    /**
     * Every factory uses this as max, so a track stays uncapped until atMost is called.
     */
    private static final int UNBOUNDED = Integer.MAX_VALUE;

    /** An exact size. */
    public static Size fixed(int pixels) {
        return new Size(Kind.FIXED, pixels, 0, UNBOUNDED);
    }

    /** A measured content size. */
    public static Size content(int pixels) {
        return new Size(Kind.CONTENT, pixels, 0, UNBOUNDED);
    }

    /** A track sized to a measured extent plus {@code padding} on both sides of the line. */
    public static Size content(int extent, int padding) {
        // Padding counts on both sides: extent 40 with padding 3 gives 46.
        return content(extent + padding * 2);
    }

    /** An equal share of the leftover length. */
    public static Size fill() {
        return fill(1);
    }

    /** A share of the leftover length proportional to {@code weight}; negative weights count as zero. */
    public static Size fill(float weight) {
        // A weight raised to 0 here claims no share of the leftover in LayoutMath.line.
        return new Size(Kind.FILL, Math.max(0, weight), 0, UNBOUNDED);
    }

    /** A fraction of the line length. */
    public static Size percent(float fraction) {
        return new Size(Kind.PERCENT, fraction, 0, UNBOUNDED);
    }

    /** Floors the resolved size at {@code pixels}. */
    public Size atLeast(int pixels) {
        // Records are immutable, so atLeast and atMost return a new Size and leave this one as it
        // was.
        return new Size(kind, value, pixels, max);
    }

    /** Caps the resolved size at {@code pixels}. */
    public Size atMost(int pixels) {
        return new Size(kind, value, min, pixels);
    }

    /** Whether the track claims a share of the leftover length. */
    public boolean fills() {
        return kind == Kind.FILL;
    }

    /** Holds a proposed length inside {@code [min, max]}. */
    public int clamp(int length) {
        // min is applied last, so it wins when the bounds cross.
        return Math.max(min, Math.min(max, length));
    }

    /** Resolves against the line length; a fill track on its own takes the whole line. */
    public int resolve(int lineLength) {
        int length = switch (kind) {
            case FIXED, CONTENT -> Math.round(value);
            // LayoutMath.line never resolves fill tracks. Here a lone fill track takes the whole
            // line.
            case FILL -> lineLength;
            // The fraction applies to the whole line: 0.25 of 200 gives 50.
            case PERCENT -> Math.round(lineLength * value);
        };
        return clamp(length);
    }
}
