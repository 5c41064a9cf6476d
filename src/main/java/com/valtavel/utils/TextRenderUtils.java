/*
 * Draws one line of text by configuring the shared TextRenderer, then calling drawSimple at scale
 * 1 or drawCut at a caller-given scale.
 */
package com.valtavel.utils;

import com.cleanroommc.modularui.drawable.text.TextRenderer;
import com.cleanroommc.modularui.utils.Alignment;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class TextRenderUtils {

    public static void drawTextLine(
            String text, int x, int y, int maxWidth, int height, Alignment alignment, int textColor, boolean shadow) {
        textRenderer(x, y, maxWidth, height, alignment, textColor, shadow, 1).drawSimple(text);
    }

    public static void drawTextFitted(
            String text, int x, int y, int maxWidth, int height, Alignment alignment, int textColor, boolean shadow,
            float scale) {
        textRenderer(x, y, maxWidth, height, alignment, textColor, shadow, scale).drawCut(text);
    }

    private static TextRenderer textRenderer(
            int x, int y, int maxWidth, int height, Alignment alignment, int textColor, boolean shadow, float scale) {
        // SHARED is one instance, so these settings remain on it after the call; all five are set
        // every time, so earlier settings never carry into these draws.
        TextRenderer textRenderer = TextRenderer.SHARED;
        textRenderer.setScale(scale);
        textRenderer.setShadow(shadow);
        textRenderer.setColor(textColor);
        textRenderer.setAlignment(alignment, maxWidth, height);
        textRenderer.setPos(x, y);

        return textRenderer;
    }
}
