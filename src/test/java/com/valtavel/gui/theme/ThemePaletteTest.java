/*
 * Checks ThemePalette's derived colours. follow retints a palette around a new accent, and
 * readableAccent adjusts an accent until its contrast with the panel top reaches 3. textOn picks
 * whichever text colour contrasts more with a given surface. The helpers dark and palette build a
 * palette of mostly grey entries, and ThemeRegistryTest reuses them.
 */
package com.valtavel.gui.theme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtavel.utils.ColorMath;

import org.junit.jupiter.api.Test;

class ThemePaletteTest {

    private static final int GREY = 0xFF808080;

    /** A dark palette: accent, translucent hover, light text, dark panel, red danger. */
    static ThemePalette dark(int accent) {
        return palette(accent, 0xFF101010);
    }

    static ThemePalette palette(int accent, int panelTop) {
        return new ThemePalette(accent, GREY, 0x40FFFFFF, 0xFFE0E0E0, GREY,
                panelTop, 0xFF202020, GREY, GREY, GREY, 0xFF3070C0, GREY,
                GREY, GREY, GREY, GREY, GREY, GREY, GREY, GREY, GREY, GREY,
                GREY, GREY, GREY, GREY, 0xFFE03030);
    }

    @Test
    void followRetintsAroundTheReadableAccent() {
        ThemePalette palette = dark(0xFF40A0FF);
        ThemePalette followed = palette.follow(0xFF00C040);
        // follow passes the new accent through readableAccent first, and it leaves greys, danger
        // and alpha as they were.
        assertEquals(palette.readableAccent(0xFF00C040), followed.accent());
        assertEquals(palette.danger(), followed.danger(), "danger keeps its colour");
        assertEquals(palette.panelTop(), followed.panelTop(), "a grey keeps hue and lightness");
        assertEquals(0x40000000, followed.hover() & 0xFF000000, "alpha is kept");
        // The saturated button hover keeps its 3 degree offset from the accent, now around green.
        double hue = ColorMath.hsl(followed.buttonHover() & 0xFFFFFF)[0];
        assertEquals(ColorMath.hsl(followed.accent() & 0xFFFFFF)[0], hue, 5);
    }

    @Test
    void readableAccentLightensJustEnoughAndCapsLightness() {
        ThemePalette palette = dark(0xFF40A0FF);
        // The input has zero alpha and is almost black. It must be lightened until its contrast
        // with the 0x101010 panel top first reaches 3, and it must come back opaque.
        int accent = palette.readableAccent(0x00000040);
        double contrast = ColorMath.contrast(accent & 0xFFFFFF, 0x101010);
        assertEquals(0xFF000000, accent & 0xFF000000, "always opaque");
        assertTrue(contrast >= 3.0 && contrast < 3.1, "lightened to the threshold: " + contrast);
        // Pure white is capped at lightness 0.85, with no hue and no saturation.
        assertEquals(ColorMath.hsl(0, 0, 0.85), palette.readableAccent(0xFFFFFFFF) & 0xFFFFFF);
        // On a light panel top even the capped yellow falls short, so it is darkened instead.
        int onLight = palette(0xFF40A0FF, 0xFFC6C6C6).readableAccent(0xFFFFFF40) & 0xFFFFFF;
        double lightContrast = ColorMath.contrast(onLight, 0xC6C6C6);
        assertTrue(lightContrast >= 3.0 && lightContrast < 3.1, "darkened to the threshold: " + lightContrast);
        assertEquals(60, ColorMath.hsl(onLight)[0], 1, "the glow's hue is kept");
    }

    @Test
    void textOnPicksTheStrongerContrast() {
        ThemePalette palette = dark(0xFF40A0FF);
        assertEquals(palette.text(), palette.textOn(0xFF000000));
        assertEquals(0xFF202020, palette.textOn(0xFFF0F0F0), "dark panel colour on a light surface");
        // The selected text is chosen for 0xFF3070C0 composited over the 0x101010 panel top, not
        // for that colour on its own.
        assertEquals(palette.textOn(ColorMath.over(0xFF3070C0, 0x101010)), palette.selectedText());
    }
}
