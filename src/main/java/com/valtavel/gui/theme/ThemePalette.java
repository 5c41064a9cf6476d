package com.valtavel.gui.theme;

import com.valtavel.utils.ColorMath;

import java.util.function.IntUnaryOperator;

/**
 * The colours of a GUI theme. {@link #follow(int)} re-tints the palette onto a glow colour.
 */
public record ThemePalette(
        int accent, int accentDim, int hover,
        int text, int hint,
        int panelTop, int panelBottom, int card, int cardEdge, int button, int buttonHover, int tabHover,
        int well, int wellEdge, int slotHover, int track,
        int switchOff, int knob, int knobOff,
        int textOn, int textDim, int textOff,
        int cursor, int cursorText, int tick, int milestone,
        int danger) {

    private static final int OPAQUE = 0xFF000000;
    private static final int RGB = 0x00FFFFFF;

    /** Number of bisection steps in the accent lightness search. */
    private static final int LIGHTNESS_STEPS = 24;

    /** Contrast an accent must reach against the panel top. */
    private static final double MIN_ACCENT_CONTRAST = 3.0;

    /** Highest HSL lightness an accent may keep. */
    private static final double MAX_ACCENT_LIGHTNESS = 0.85;

    /** Saturation from which a colour's lightness follows the accent. */
    private static final double ACCENT_FAMILY_SATURATION = 0.5;

    /** Share of white mixed into the accent by {@link #brightAccent()}. */
    private static final float BRIGHT_ACCENT_WHITE = 0.25f;

    /**
     * Re-tints the palette so that the accent becomes {@link #readableAccent(int)} of {@code glow}.
     * Every other colour except {@link #danger} is shifted by the same hue, its saturation scaled
     * in proportion and, for saturated colours, its lightness rescaled; {@code danger} is kept.
     */
    public ThemePalette follow(int glow) {
        // Alpha is masked off so that `from` matches each colour's RGB in `shift` whatever its
        // alpha.
        int from = accent & RGB;
        int to = readableAccent(glow) & RGB;
        double[] source = ColorMath.hsl(from);
        double[] target = ColorMath.hsl(to);
        // The identity for the second function leaves `danger` exactly as it was.
        return map(c -> shift(c, from, to, source, target), IntUnaryOperator.identity());
    }

    /**
     * The glow's hue, capped at {@link #MAX_ACCENT_LIGHTNESS} and, if it lacks contrast against
     * the panel top, lightened (or, where even the cap falls short, as on a light panel top,
     * darkened) just enough to reach {@link #MIN_ACCENT_CONTRAST}. Always opaque.
     */
    public int readableAccent(int glow) {
        int background = panelTop & RGB;
        double[] hsl = ColorMath.hsl(glow & RGB);
        // The cap keeps the hue and saturation and only lowers lightness.
        int color = hsl[2] > MAX_ACCENT_LIGHTNESS ? ColorMath.hsl(hsl[0], hsl[1], MAX_ACCENT_LIGHTNESS) : glow & RGB;
        if (ColorMath.contrast(color, background) >= MIN_ACCENT_CONTRAST) return OPAQUE | color;
        // bisect for the lightness nearest the glow's that still reaches the contrast. `dark` is
        // the end that falls short and `light` the end that reaches it: the cap, or black when
        // the cap falls short, since darkening is what raises contrast on a light panel top.
        double dark = Math.min(hsl[2], MAX_ACCENT_LIGHTNESS);
        double cap = ColorMath.contrast(ColorMath.hsl(hsl[0], hsl[1], MAX_ACCENT_LIGHTNESS), background);
        double light = cap >= MIN_ACCENT_CONTRAST ? MAX_ACCENT_LIGHTNESS : 0.0;
        // 24 halvings narrow an interval of at most 0.85 to about 5e-8.
        for (int step = 0; step < LIGHTNESS_STEPS; step++) {
            double middle = (dark + light) / 2.0;
            if (ColorMath.contrast(ColorMath.hsl(hsl[0], hsl[1], middle), background) < MIN_ACCENT_CONTRAST) {
                dark = middle;
            } else {
                light = middle;
            }
        }
        // `light` is the end that reached the contrast.
        return OPAQUE | ColorMath.hsl(hsl[0], hsl[1], light);
    }

    /** The text colour for the button hover fill laid over the panel top. */
    public int selectedText() {
        return textOn(ColorMath.over(buttonHover, panelTop & RGB));
    }

    /** Whether selected text is drawn with a shadow: only when it is the regular text colour. */
    public boolean selectedTextShadow() {
        // `textOn` returns `text` unchanged when it wins, so comparing the full ARGB ints is
        // exact.
        return selectedText() == text;
    }

    /**
     * Of {@link #text} and an opaque {@link #panelBottom}, the one with the higher contrast
     * against {@code surface}.
     */
    public int textOn(int surface) {
        int s = surface & RGB;
        // `&` binds tighter than `|`, so only the alpha is forced to opaque.
        int dark = OPAQUE | panelBottom & RGB;
        // On a tie, `text` wins.
        return ColorMath.contrast(text & RGB, s) >= ColorMath.contrast(dark & RGB, s)
                ? text : dark;
    }

    /** The button hover colour, made opaque. */
    public int solidHover() {
        return OPAQUE | buttonHover;
    }

    /** The accent mixed toward white, opaque. */
    public int brightAccent() {
        return OPAQUE | ColorMath.mixWhite(accent & RGB, BRIGHT_ACCENT_WHITE);
    }

    private static int shift(int c, int from, int to, double[] source, double[] target) {
        // The colour's own alpha is kept, and only the RGB is re-tinted.
        int alpha = c & OPAQUE;
        int rgb = c & RGB;
        // An exact accent match takes the target directly rather than going through an HSL round
        // trip.
        if (rgb == from) return alpha | to;
        double[] hsl = ColorMath.hsl(rgb);
        // Saturation scales by the target-to-source ratio, capped at 1. For example, source 0.8,
        // target 0.4 and colour 0.6 give 0.3. A grey source leaves saturation alone.
        double s = source[1] > 0.0 ? Math.min(1.0, hsl[1] * target[1] / source[1]) : hsl[1];
        // Only colours with saturation of at least 0.5 follow the accent's lightness. Greyer
        // colours keep theirs.
        double l = hsl[1] >= ACCENT_FAMILY_SATURATION ? relight(hsl[2], source[2], target[2]) : hsl[2];
        return alpha | ColorMath.hsl(hsl[0] + target[0] - source[0], s, l);
    }

    /**
     * Rescales lightness {@code l} so that {@code from} lands on {@code to}, linearly between
     * {@code from} and white above it and between black and {@code from} below it.
     */
    private static double relight(double l, double from, double to) {
        // With from 0.5 and to 0.7, l 0.75 gives 0.85, and l 0.25 gives 0.35. The guards keep a
        // from of 1 or 0 from dividing by zero.
        if (l >= from) return from < 1.0 ? to + (l - from) * (1.0 - to) / (1.0 - from) : to;
        return from > 0.0 ? l * to / from : to;
    }

    /** Applies {@code f} to every colour. */
    public ThemePalette map(IntUnaryOperator f) {
        return map(f, f);
    }

    /** Applies {@code f} to every colour except {@link #danger}, which gets {@code forDanger}. */
    private ThemePalette map(IntUnaryOperator f, IntUnaryOperator forDanger) {
        // Arguments must follow the record's component order, since each slot is a plain int.
        return new ThemePalette(
                f.applyAsInt(accent), f.applyAsInt(accentDim), f.applyAsInt(hover),
                f.applyAsInt(text), f.applyAsInt(hint),
                f.applyAsInt(panelTop), f.applyAsInt(panelBottom), f.applyAsInt(card), f.applyAsInt(cardEdge),
                f.applyAsInt(button), f.applyAsInt(buttonHover), f.applyAsInt(tabHover),
                f.applyAsInt(well), f.applyAsInt(wellEdge), f.applyAsInt(slotHover),
                f.applyAsInt(track), f.applyAsInt(switchOff),
                f.applyAsInt(knob), f.applyAsInt(knobOff),
                f.applyAsInt(textOn), f.applyAsInt(textDim), f.applyAsInt(textOff),
                f.applyAsInt(cursor), f.applyAsInt(cursorText), f.applyAsInt(tick),
                f.applyAsInt(milestone), forDanger.applyAsInt(danger));
    }

}
