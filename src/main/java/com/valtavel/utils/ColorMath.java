/*
 * Helpers for packed 0xRRGGBB colors: channel extraction, blending, HSL conversion, WCAG-style
 * luminance and contrast, and passing colors to the Tessellator or GL11. Each integer result is
 * rebuilt from three 8-bit channels, so any input alpha byte is dropped. over builds on lerp,
 * contrast on luminance and linear, and the HSL builder on channel; no state is kept.
 */
package com.valtavel.utils;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public class ColorMath {

    /**
     * Weights used by luminance; they sum to 1, so white has luminance 1.
     */
    private static final double RED_WEIGHT = 0.2126;
    private static final double GREEN_WEIGHT = 0.7152;
    private static final double BLUE_WEIGHT = 0.0722;
    /**
     * sRGB transfer-curve constants used by linear: values at or below the knee are divided by the
     * slope, the rest go through the offset power curve.
     */
    private static final double LINEAR_KNEE = 0.04045;
    private static final double LINEAR_SLOPE = 12.92;
    private static final double GAMMA_OFFSET = 0.055;
    private static final double GAMMA = 2.4;
    /**
     * Added to both luminances so black on black gives 1, not a division by zero; white on black
     * gives 1.05 / 0.05 = 21.
     */
    private static final double CONTRAST_FLARE = 0.05;

    public static float red(int rgb) {
        return ((rgb >> 16) & 255) / 255.0f;
    }

    public static float green(int rgb) {
        return ((rgb >> 8) & 255) / 255.0f;
    }

    public static float blue(int rgb) {
        return (rgb & 255) / 255.0f;
    }

    /** amount = 0 keeps the source color, amount = 1 reaches pure white. */
    public static int mixWhite(int rgb, float amount) {
        int r = (rgb >> 16) & 255;
        int g = (rgb >> 8) & 255;
        int b = rgb & 255;

        // Moves each channel the given fraction of its distance to 255; red 100 at amount 0.5
        // becomes round(177.5) = 178.
        r = Math.round(r + (255 - r) * amount);
        g = Math.round(g + (255 - g) * amount);
        b = Math.round(b + (255 - b) * amount);

        return r << 16 | g << 8 | b;
    }

    public static int scale(int rgb, float factor) {
        // Only the upper bound is clamped, so a factor above 1 saturates; 200 * 1.5 = 300 becomes
        // 255.
        int r = Math.min(255, Math.round(((rgb >> 16) & 255) * factor));
        int g = Math.min(255, Math.round(((rgb >> 8) & 255) * factor));
        int b = Math.min(255, Math.round((rgb & 255) * factor));

        return r << 16 | g << 8 | b;
    }

    /** Linear interpolation from one RGB color to another. */
    public static int lerp(int from, int to, float fraction) {
        // Channels are interpolated separately; red 0 to 200 at fraction 0.25 gives 50.
        int r = Math.round(((from >> 16) & 255) + (((to >> 16) & 255) - ((from >> 16) & 255)) * fraction);
        int g = Math.round(((from >> 8) & 255) + (((to >> 8) & 255) - ((from >> 8) & 255)) * fraction);
        int b = Math.round((from & 255) + ((to & 255) - (from & 255)) * fraction);

        return r << 16 | g << 8 | b;
    }

    /** Composites an ARGB color above an opaque RGB background. */
    public static int over(int argb, int background) {
        // The unsigned top byte is the blend fraction: alpha 0x80 moves the background 128/255 of
        // the way to the color, alpha 0 returns the background.
        return lerp(background, argb & 0xFFFFFF, (argb >>> 24) / 255.0f);
    }

    /**
     * Converts an opaque RGB color to HSL.
     *
     * @return hue in degrees [0, 360), saturation [0, 1], lightness [0, 1]
     */
    public static double[] hsl(int rgb) {
        double r = ((rgb >> 16) & 255) / 255.0;
        double g = ((rgb >> 8) & 255) / 255.0;
        double b = (rgb & 255) / 255.0;
        double max = Math.max(r, Math.max(g, b));
        double min = Math.min(r, Math.min(g, b));
        double lightness = (max + min) * 0.5;
        // Grey has no hue; returning here also avoids dividing by a zero delta.
        if (max == min) {
            return new double[] { 0.0, 0.0, lightness };
        }

        double delta = max - min;
        double saturation = delta / (1.0 - Math.abs(2.0 * lightness - 1.0));
        double hue;

        if (max == r) {
            // Negative when blue exceeds green; the +360 before the final modulo corrects it, so
            // 0xFF0080 gives about -0.502 * 60 + 360 ≈ 329.9 degrees.
            hue = ((g - b) / delta) % 6;
        } else if (max == g) {
            hue = (b - r) / delta + 2.0;
        } else {
            hue = (r - g) / delta + 4.0;
        }

        return new double[] { (hue * 60.0 + 360.0) % 360.0, saturation, lightness };
    }

    public static int hsl(double hue, double saturation, double lightness) {
        // Wraps any hue into [0, 360): -30 becomes 330, 720 becomes 0.
        hue = ((hue % 360.0) + 360.0) % 360.0;
        saturation = MathUtils.clampUnit(saturation);
        lightness = MathUtils.clampUnit(lightness);

        double c = (1.0 - Math.abs(2.0 * lightness - 1.0)) * saturation;
        double x = c * (1.0 - Math.abs((hue / 60.0) % 2.0 - 1.0));
        double m = lightness - c * 0.5;
        // Sector 0 to 5 picks which channel gets c, x or 0; hue 120, saturation 1, lightness 0.5
        // gives c = 1, x = 0, m = 0, sector 2, hence 0x00FF00.
        int sector = (int) (hue / 60.0);
        double r;
        double g;
        double b;

        switch (sector) {
            case 0 -> {
                r = c;
                g = x;
                b = 0;
            }
            case 1 -> {
                r = x;
                g = c;
                b = 0;
            }
            case 2 -> {
                r = 0;
                g = c;
                b = x;
            }
            case 3 -> {
                r = 0;
                g = x;
                b = c;
            }
            case 4 -> {
                r = x;
                g = 0;
                b = c;
            }
            default -> {
                r = c;
                g = 0;
                b = x;
            }
        }

        return channel(r + m) << 16 | channel(g + m) << 8 | channel(b + m);
    }

    /** Relative WCAG luminance of an opaque RGB color. */
    public static double luminance(int rgb) {
        return RED_WEIGHT * linear((rgb >> 16) & 255)
                + GREEN_WEIGHT * linear((rgb >> 8) & 255)
                + BLUE_WEIGHT * linear(rgb & 255);
    }

    /** WCAG-style contrast ratio, independent of which color is darker. */
    public static double contrast(int rgb, int otherRgb) {
        double first = luminance(rgb) + CONTRAST_FLARE;
        double second = luminance(otherRgb) + CONTRAST_FLARE;

        return Math.max(first, second) / Math.min(first, second);
    }

    private static double linear(int channel) {
        double value = channel / 255.0;
        return value <= LINEAR_KNEE ? value / LINEAR_SLOPE : Math.pow((value + GAMMA_OFFSET) / 1.055, GAMMA);
    }

    private static int channel(double value) {
        // Clamping first keeps each result within 0..255 so it cannot overlap a neighbouring
        // channel's bits; 0.5 maps to round(127.5) = 128.
        return (int) Math.round(MathUtils.clampUnit(value) * 255.0);
    }

    public static void tessellate(Tessellator tessellator, int rgb, float alpha) {
        tessellator.func_78369_a(red(rgb), green(rgb), blue(rgb), MathUtils.clampUnit(alpha));
    }

    public static void tessellateArgb(Tessellator tessellator, int argb) {
        // Splits into the RGB part and the unsigned top byte as alpha, so 0x80FF0000 passes
        // 0xFF0000 and 128.
        tessellator.func_78384_a(argb & 0xFFFFFF, argb >>> 24);
    }

    public static void gl(int rgb, float alpha) {
        GL11.glColor4f(red(rgb), green(rgb), blue(rgb), alpha);
    }
}
