/*
 * Checks ColorMath's HSL conversion in both directions, hue wrapping, and WCAG contrast. HSL is
 * given as hue in degrees, with saturation and lightness from 0 to 1.
 */
package com.valtavel.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ColorMathTest {

    @Test
    void hslGoesBothWaysAndWrapsTheHue() {
        // Magenta, 0xFF00FF, is hue 300 at full saturation and lightness 0.5.
        assertArrayEquals(new double[] { 300, 1, 0.5 }, ColorMath.hsl(0xFF00FF), 1e-9);
        // 0x808080 has lightness 128/255, about 0.502, so this check needs a looser tolerance than
        // the one above.
        assertArrayEquals(new double[] { 0, 0, 0.5 }, ColorMath.hsl(0x808080), 0.01);
        double[] hsl = ColorMath.hsl(0x3A7BD5);
        // Going to HSL and back must return exactly the same packed colour.
        assertEquals(0x3A7BD5, ColorMath.hsl(hsl[0], hsl[1], hsl[2]));
        // A hue of -30 wraps around to 330.
        assertEquals(ColorMath.hsl(330, 1, 0.5), ColorMath.hsl(-30, 1, 0.5));
    }

    @Test
    void contrastIsTheWcagRatioInEitherOrder() {
        // Black against white gives the largest possible ratio, 21.
        assertEquals(21.0, ColorMath.contrast(0x000000, 0xFFFFFF), 1e-9);
        // #777 on white is WCAG's known borderline case, just under 4.5:1.
        assertEquals(4.48, ColorMath.contrast(0xFFFFFF, 0x777777), 0.005);
        // The ratio is the same whichever colour comes first.
        assertEquals(ColorMath.contrast(0x777777, 0xFFFFFF), ColorMath.contrast(0xFFFFFF, 0x777777));
    }
}
