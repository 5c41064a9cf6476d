/*
 * Fills EffectTextRenderer's registry with the built-in palette effects. register makes one add
 * call per colour group, and add wraps that group's colours in a PaletteTextEffect stored under
 * the id, so a second call with the same id would replace the first. The registry keeps insertion
 * order, so the order of the calls here is the order in which the preview screen lists the
 * effects.
 */
package com.valtavel.client.text.effect;

import com.gtnewhorizon.gtnhlib.color.ColorResource;
import com.valtavel.client.text.EffectTextRenderer;
import com.valtavel.text.TextEffectColors;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

/** The built-in text effects: one per colour group of {@link TextEffectColors}. */
@SideOnly(Side.CLIENT)
public class BuiltinTextEffects {

    /**
     * Registers every built-in effect under its group's name in lower case, e.g. "infernum". The
     * first colour is the plain fallback and the last one glows, so dark colours go last.
     */
    public static void register() {
        // Twenty groups are added, so TextEffectPreview gets (20 + 1) / 2 = 10 rows: infernum
        // through nebula fill its left column, and prismatic through frost its right one.
        add("infernum", TextEffectColors.effectInfernumRed, TextEffectColors.effectInfernumRedShadow);
        add("genesis", TextEffectColors.effectGenesisPurple, TextEffectColors.effectGenesisGold,
            TextEffectColors.effectGenesisPink);
        add("pulse", TextEffectColors.effectPulsePink, TextEffectColors.effectPulsePinkHighlight,
            TextEffectColors.effectPulseGreen, TextEffectColors.effectPulseGreenHighlight);
        // A two-colour group gives the shader a paletteSize of 2, a gradient between just these
        // two.
        add("calamity", TextEffectColors.effectCalamityRed, TextEffectColors.effectCalamityRedShadow);
        add("exotic", TextEffectColors.effectExoticRed, TextEffectColors.effectExoticBlue,
            TextEffectColors.effectExoticGreen);
        add("superboss", TextEffectColors.effectSuperbossBlue, TextEffectColors.effectSuperbossNavy);
        // Eight colours, exactly the size of the shader's palette array in PaletteTextEffect, so
        // this group cannot take another.
        add("auric", TextEffectColors.effectAuricGold, TextEffectColors.effectYellow, TextEffectColors.effectCyan,
            TextEffectColors.effectSkyBlue, TextEffectColors.effectAuricCyan, TextEffectColors.effectAuricBlue,
            TextEffectColors.effectAuricBrown, TextEffectColors.effectAuricWine);
        add("evercold", TextEffectColors.effectEvercoldBlue, TextEffectColors.effectEvercoldNavy);
        add("starsilver", TextEffectColors.effectStarsilverWhite, TextEffectColors.effectStarsilverNavy);
        add("nebula", TextEffectColors.effectNebulaPurple, TextEffectColors.effectNebulaCyan,
            TextEffectColors.effectNebulaPink);
        add("prismatic", TextEffectColors.effectPrismaticRed, TextEffectColors.effectPrismaticCyan,
            TextEffectColors.effectPrismaticYellow);
        add("quantum", TextEffectColors.effectQuantumCyan, TextEffectColors.effectQuantumPink,
            TextEffectColors.effectQuantumYellow);
        add("molten", TextEffectColors.effectMoltenRed, TextEffectColors.effectMoltenGold,
            TextEffectColors.effectMoltenWhite, TextEffectColors.effectMoltenBrown);
        add("pixel", TextEffectColors.effectPixelTeal, TextEffectColors.effectPixelLime,
            TextEffectColors.effectPixelNavy);
        add("refracted", TextEffectColors.effectRefractedCyan, TextEffectColors.effectRefractedPink,
            TextEffectColors.effectRefractedNavy);
        add("rune", TextEffectColors.effectRuneGreen, TextEffectColors.effectRuneWhite,
            TextEffectColors.effectRuneTeal);
        add("circuit", TextEffectColors.effectCircuitGreen, TextEffectColors.effectCircuitGold,
            TextEffectColors.effectCircuitTeal);
        add("ghost", TextEffectColors.effectGhostBlue, TextEffectColors.effectGhostCyan,
            TextEffectColors.effectGhostPurple);
        add("paper", TextEffectColors.effectPaperSilver, TextEffectColors.effectPaperCream,
            TextEffectColors.effectPaperNavy);
        add("frost", TextEffectColors.effectFrostBlue, TextEffectColors.effectFrostWhite,
            TextEffectColors.effectFrostNavy);
    }

    /**
     * Each group must pass one to PaletteTextEffect.MAX_COLORS colours. The varargs array itself
     * is kept by the effect, and fallbackColor reads its first entry.
     */
    private static void add(String id, ColorResource... colors) {
        EffectTextRenderer.register(id, new PaletteTextEffect(colors));
    }
}
