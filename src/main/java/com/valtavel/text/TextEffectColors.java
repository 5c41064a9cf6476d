/*
 * Builds a fixed palette of named color resources, each made once at class load by a single
 * factory under the "valtavel" key, from a key string and a hex literal. The constants are grouped
 * by effect theme, then the sixteen vanilla formatting colors and two UI colors. Callers read a
 * constant directly or pass it to rgb, which drops the top byte. vanillaColor maps a formatting
 * index from 0 to 15 onto the vanilla constants through rgb and rejects any other index.
 */
package com.valtavel.text;

import com.gtnewhorizon.gtnhlib.color.ColorResource;

/**
 * Central palette of text-effect colors.
 */
public class TextEffectColors {

    /**
     * Must stay above every constant. Static initializers run top to bottom, and Java rejects a
     * forward reference to this field by its simple name, so moving it lower would stop the class
     * from compiling.
     */
    private static final ColorResource.Factory color = new ColorResource.Factory("valtavel");

    // --- Core & Elemental ---
    public static final ColorResource effectInfernumRed = color.rgb("effectInfernumRed", "0xFF4500");
    /**
     * In each entry the key string matches the field name exactly, and the hex literal is "0x"
     * followed by six digits for rgb. New entries should keep both patterns so keys stay unique
     * and readable.
     */
    public static final ColorResource effectInfernumRedShadow = color.rgb("effectInfernumRedShadow", "0xC80000");
    public static final ColorResource effectGenesisPurple = color.rgb("effectGenesisPurple", "0x7F51FF");
    public static final ColorResource effectGenesisGold = color.rgb("effectGenesisGold", "0xFFEC47");
    public static final ColorResource effectGenesisPink = color.rgb("effectGenesisPink", "0xF06DE4");
    public static final ColorResource effectPulsePink = color.rgb("effectPulsePink", "0xFF309A");
    public static final ColorResource effectPulsePinkHighlight = color.rgb("effectPulsePinkHighlight", "0xFFA9F0");
    public static final ColorResource effectPulseGreen = color.rgb("effectPulseGreen", "0x1CDE98");
    public static final ColorResource effectPulseGreenHighlight = color.rgb("effectPulseGreenHighlight", "0xA8F5E4");
    public static final ColorResource effectCalamityRed = color.rgb("effectCalamityRed", "0xF21B1B");
    public static final ColorResource effectCalamityRedShadow = color.rgb("effectCalamityRedShadow", "0xB4144B");

    // --- Exotic ---
    public static final ColorResource effectExoticRed = color.rgb("effectExoticRed", "0xFF6B6B");
    /**
     * These three are one entry per channel tint: red-leaning, blue-leaning and green-leaning,
     * such as 0xFF6B6B with its red byte highest.
     */
    public static final ColorResource effectExoticBlue = color.rgb("effectExoticBlue", "0x7DC4E1");
    public static final ColorResource effectExoticGreen = color.rgb("effectExoticGreen", "0xD3EB6C");

    // --- Superboss ---
    public static final ColorResource effectSuperbossBlue = color.rgb("effectSuperbossBlue", "0x5F6F96");
    public static final ColorResource effectSuperbossNavy = color.rgb("effectSuperbossNavy", "0x00213C");

    // --- Auric ---
    public static final ColorResource effectCyan = color.rgb("effectCyan", "0x00FFFF");
    /**
     * The generic names in this group (cyan, sky blue, yellow) are still registered under their
     * own keys. Renaming one changes its key string as well as its field.
     */
    public static final ColorResource effectSkyBlue = color.rgb("effectSkyBlue", "0x87CEEB");
    public static final ColorResource effectYellow = color.rgb("effectYellow", "0xFFFF00");
    public static final ColorResource effectAuricBrown = color.rgb("effectAuricBrown", "0x9D6E0B");
    public static final ColorResource effectAuricWine = color.rgb("effectAuricWine", "0x4D0021");
    public static final ColorResource effectAuricGold = color.rgb("effectAuricGold", "0xFEE775");
    public static final ColorResource effectAuricBlue = color.rgb("effectAuricBlue", "0x00B7F1");
    public static final ColorResource effectAuricCyan = color.rgb("effectAuricCyan", "0x5ACFFF");

    // --- Evercold ---
    public static final ColorResource effectEvercoldBlue = color.rgb("effectEvercoldBlue", "0x44678B");
    public static final ColorResource effectEvercoldNavy = color.rgb("effectEvercoldNavy", "0x26435F");

    // --- Starsilver ---
    public static final ColorResource effectStarsilverWhite = color.rgb("effectStarsilverWhite", "0xDEE6F4");
    public static final ColorResource effectStarsilverNavy = color.rgb("effectStarsilverNavy", "0x282C5A");

    // --- Nebula ---
    public static final ColorResource effectNebulaPurple = color.rgb("effectNebulaPurple", "0x7455A9");
    public static final ColorResource effectNebulaCyan = color.rgb("effectNebulaCyan", "0x18D2F0");
    public static final ColorResource effectNebulaPink = color.rgb("effectNebulaPink", "0xD95FFF");

    // --- Rainbow & Prismatic ---
    public static final ColorResource effectPrismaticRed = color.rgb("effectPrismaticRed", "0xFF3B6B");
    public static final ColorResource effectPrismaticCyan = color.rgb("effectPrismaticCyan", "0x35E5FF");
    public static final ColorResource effectPrismaticYellow = color.rgb("effectPrismaticYellow", "0xF8F55A");
    /**
     * The Quantum entries sit under the prismatic heading. They use brighter, more saturated
     * values than the Prismatic ones, for example cyan 0x00F0FF against 0x35E5FF.
     */
    public static final ColorResource effectQuantumCyan = color.rgb("effectQuantumCyan", "0x00F0FF");
    public static final ColorResource effectQuantumPink = color.rgb("effectQuantumPink", "0xFF2C8A");
    public static final ColorResource effectQuantumYellow = color.rgb("effectQuantumYellow", "0xF6FF65");

    // --- Material Origin ---
    public static final ColorResource effectMoltenBrown = color.rgb("effectMoltenBrown", "0xBA3A16");
    public static final ColorResource effectMoltenRed = color.rgb("effectMoltenRed", "0xFF3B12");
    public static final ColorResource effectMoltenGold = color.rgb("effectMoltenGold", "0xFFB11A");
    public static final ColorResource effectMoltenWhite = color.rgb("effectMoltenWhite", "0xFFF4A3");
    public static final ColorResource effectPixelNavy = color.rgb("effectPixelNavy", "0x192C39");
    public static final ColorResource effectPixelTeal = color.rgb("effectPixelTeal", "0x35E6D0");
    public static final ColorResource effectPixelLime = color.rgb("effectPixelLime", "0xE8FF96");
    public static final ColorResource effectRefractedNavy = color.rgb("effectRefractedNavy", "0x23384C");
    public static final ColorResource effectRefractedCyan = color.rgb("effectRefractedCyan", "0x67D6E6");
    public static final ColorResource effectRefractedPink = color.rgb("effectRefractedPink", "0xF6C6ED");

    // --- Lore-Inspired ---
    public static final ColorResource effectRuneTeal = color.rgb("effectRuneTeal", "0x315A54");
    public static final ColorResource effectRuneGreen = color.rgb("effectRuneGreen", "0x68CFA7");
    public static final ColorResource effectRuneWhite = color.rgb("effectRuneWhite", "0xE8F7D4");
    public static final ColorResource effectCircuitTeal = color.rgb("effectCircuitTeal", "0x4B777B");
    public static final ColorResource effectCircuitGreen = color.rgb("effectCircuitGreen", "0x31B7AD");
    public static final ColorResource effectCircuitGold = color.rgb("effectCircuitGold", "0xF4DD83");
    public static final ColorResource effectGhostBlue = color.rgb("effectGhostBlue", "0xA8DAEF");
    public static final ColorResource effectGhostCyan = color.rgb("effectGhostCyan", "0x51B4D2");
    public static final ColorResource effectGhostPurple = color.rgb("effectGhostPurple", "0xDABDF7");
    public static final ColorResource effectPaperNavy = color.rgb("effectPaperNavy", "0x30323B");
    public static final ColorResource effectPaperSilver = color.rgb("effectPaperSilver", "0xBBC1C9");
    public static final ColorResource effectPaperCream = color.rgb("effectPaperCream", "0xF5E1C0");
    public static final ColorResource effectFrostNavy = color.rgb("effectFrostNavy", "0x24455B");
    public static final ColorResource effectFrostBlue = color.rgb("effectFrostBlue", "0x73CDE0");
    public static final ColorResource effectFrostWhite = color.rgb("effectFrostWhite", "0xF3FBFF");

    /**
     * Holds the same value as vanillaWhite, 0xFFFFFF, but it is a separate resource with its own
     * key. Changing one of them leaves the other as it is.
     */
    public static final ColorResource effectWhite = color.rgb("effectWhite", "0xFFFFFF");

    /**
     * The declaration order here matches the index order in vanillaColor, from 0 for black to 15
     * for white. The dark shades use 0xAA channels on zero, and the light shades add 0x55 to every
     * channel, so dark gray is 0x555555 and blue is 0x5555FF.
     */
    public static final ColorResource vanillaBlack = color.rgb("vanillaBlack", "0x000000");
    public static final ColorResource vanillaDarkBlue = color.rgb("vanillaDarkBlue", "0x0000AA");
    public static final ColorResource vanillaDarkGreen = color.rgb("vanillaDarkGreen", "0x00AA00");
    public static final ColorResource vanillaDarkAqua = color.rgb("vanillaDarkAqua", "0x00AAAA");
    public static final ColorResource vanillaDarkRed = color.rgb("vanillaDarkRed", "0xAA0000");
    public static final ColorResource vanillaDarkPurple = color.rgb("vanillaDarkPurple", "0xAA00AA");
    public static final ColorResource vanillaGold = color.rgb("vanillaGold", "0xFFAA00");
    public static final ColorResource vanillaGray = color.rgb("vanillaGray", "0xAAAAAA");
    public static final ColorResource vanillaDarkGray = color.rgb("vanillaDarkGray", "0x555555");
    public static final ColorResource vanillaBlue = color.rgb("vanillaBlue", "0x5555FF");
    public static final ColorResource vanillaGreen = color.rgb("vanillaGreen", "0x55FF55");
    public static final ColorResource vanillaAqua = color.rgb("vanillaAqua", "0x55FFFF");
    public static final ColorResource vanillaRed = color.rgb("vanillaRed", "0xFF5555");
    public static final ColorResource vanillaLightPurple = color.rgb("vanillaLightPurple", "0xFF55FF");
    public static final ColorResource vanillaYellow = color.rgb("vanillaYellow", "0xFFFF55");
    public static final ColorResource vanillaWhite = color.rgb("vanillaWhite", "0xFFFFFF");

    /**
     * This is the only entry made with argb, so its literal carries eight digits with the alpha
     * byte first. Passed through rgb it loses that byte: 0xFFFFFFFF & 0x00FFFFFF gives 0x00FFFFFF.
     */
    public static final ColorResource opaqueWhite = color.argb("opaqueWhite", "0xFFFFFFFF");
    /**
     * A mid gray with all three channels at 0xB0. It is lighter than vanillaGray at 0xAA and
     * darker than white.
     */
    public static final ColorResource mutedText = color.rgb("mutedText", "0xB0B0B0");

    /**
     * Returns the RGB-only color integer (0x00RRGGBB) of the given resource.
     */
    public static int rgb(ColorResource colorResource) {
        // The mask clears bits 24 to 31, so the result is never negative and is at most 0xFFFFFF.
        // A value of 0xFFFF4500 becomes 0x00FF4500, and a value with no top byte comes back
        // unchanged. The color is read through getColor on every call rather than cached here.
        return colorResource.getColor() & 0x00FFFFFF;
    }

    /**
     * Maps a vanilla formatting index to its 0x00RRGGBB color by way of rgb. Each call reads the
     * current color of the matching constant. Index 12 selects vanillaRed and returns 0xFF5555,
     * and index 8 returns 0x555555.
     */
    public static int vanillaColor(int colorIndex) {
        return switch (colorIndex) {
            case 0 -> rgb(vanillaBlack);
            case 1 -> rgb(vanillaDarkBlue);
            case 2 -> rgb(vanillaDarkGreen);
            case 3 -> rgb(vanillaDarkAqua);
            case 4 -> rgb(vanillaDarkRed);
            case 5 -> rgb(vanillaDarkPurple);
            case 6 -> rgb(vanillaGold);
            case 7 -> rgb(vanillaGray);
            case 8 -> rgb(vanillaDarkGray);
            case 9 -> rgb(vanillaBlue);
            case 10 -> rgb(vanillaGreen);
            case 11 -> rgb(vanillaAqua);
            case 12 -> rgb(vanillaRed);
            case 13 -> rgb(vanillaLightPurple);
            case 14 -> rgb(vanillaYellow);
            case 15 -> rgb(vanillaWhite);
            // Any index outside 0 to 15, negative ones included, ends here. No fallback color is
            // returned, so callers must range-check their index or handle the exception.
            default -> throw new IllegalArgumentException("Unknown vanilla color index: " + colorIndex);
        };
    }
}
