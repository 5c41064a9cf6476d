/*
 * Builds one shared ThemeSkin by chaining a textured SkinDrawable onto ThemeSkin.NONE for each
 * part. The size constants give each asset's texture dimensions and slice insets. The skin and
 * texture helpers resolve every asset, glow layers included, under the same valtavel texture
 * folder.
 */
package com.valtavel.gui.theme;

import com.valtavel.gui.widget.SkinDrawable;

import net.minecraft.util.ResourceLocation;

/**
 * The metal skin: one textured drawable per {@link ThemeSkin.Part}, most with a glow texture.
 *
 * <p>Every asset declares its texture size and its slice borders.</p>
 */
public class MetalSkin {

    /**
     * Resolved in the valtavel domain, so "panel" becomes
     * valtavel:textures/gui/skin/metal/panel.png.
     */
    private static final String ROOT = "textures/gui/skin/metal/";

    // Texture sizes and slice borders of each part's asset.
    private static final int PANEL_SIZE = 28, PANEL_BORDER = 10;

    /**
     * The card's second inset is CARD_HEADER rather than CARD_BORDER, so on the 24-row texture it
     * leaves 24 - 12 - 4 = 8 rows between the insets.
     */
    private static final int CARD_WIDTH = 16, CARD_HEIGHT = 24, CARD_BORDER = 4, CARD_HEADER = 12;

    private static final int BUTTON_SIZE = 16, BUTTON_BORDER = 4;

    /**
     * The slot is the only bordered part given no glow texture.
     */
    private static final int SLOT_SIZE = 18, SLOT_BORDER = 2;

    /**
     * TRACK_END insets both ends of the 8-wide track, leaving 8 - 2 - 2 = 4 columns between them.
     * TRACK_EDGE is reused for the switch track's other two sides.
     */
    private static final int TRACK_WIDTH = 8, TRACK_HEIGHT = 6, TRACK_END = 2, TRACK_EDGE = 1;

    /**
     * The fill gets no border call; it is set tiled instead.
     */
    private static final int FILL_WIDTH = 8, FILL_HEIGHT = 4;

    private static final int TAG_WIDTH = 8, TAG_HEIGHT = 9, TAG_BORDER = 2;

    /**
     * SWITCH_END is half the 6-pixel height, and leaves 12 - 3 - 3 = 6 columns between the end
     * insets.
     */
    private static final int SWITCH_WIDTH = 12, SWITCH_HEIGHT = 6, SWITCH_END = 3;

    /**
     * The knob is drawn with no border, only its texture and glow.
     */
    private static final int KNOB_SIZE = 6;

    /**
     * The divider's first inset is DIVIDER_GLOW and its third is DIVIDER_END, leaving 32 - 26 - 2
     * = 4 columns between them; its other two insets are 0.
     */
    private static final int DIVIDER_WIDTH = 32, DIVIDER_HEIGHT = 2, DIVIDER_GLOW = 26;
    private static final int DIVIDER_END = 2;

    private static final int CLOSE_SIZE = 11;
    /** The close chip's slice inset, equal on all sides. */
    private static final int CLOSE_BORDER = 3;

    /** Metal parts. */
    public static final ThemeSkin SKIN = ThemeSkin.NONE
            .with(ThemeSkin.Part.PANEL, skin("panel", PANEL_SIZE, PANEL_SIZE)
                    .border(PANEL_BORDER, PANEL_BORDER, PANEL_BORDER, PANEL_BORDER).tiled(true)
                    .glow(texture("panel_glow")))
            .with(ThemeSkin.Part.CARD, skin("card", CARD_WIDTH, CARD_HEIGHT)
                    .border(CARD_BORDER, CARD_HEADER, CARD_BORDER, CARD_BORDER).glow(texture("card_glow")))
            .with(ThemeSkin.Part.BUTTON, skin("button", BUTTON_SIZE, BUTTON_SIZE)
                    .border(BUTTON_BORDER, BUTTON_BORDER, BUTTON_BORDER, BUTTON_BORDER).glow(texture("button_glow")))
            .with(ThemeSkin.Part.SLOT, skin("slot", SLOT_SIZE, SLOT_SIZE)
                    .border(SLOT_BORDER, SLOT_BORDER, SLOT_BORDER, SLOT_BORDER))
            .with(ThemeSkin.Part.SLIDER_TRACK, skin("slider_track", TRACK_WIDTH, TRACK_HEIGHT)
                    .border(TRACK_END, TRACK_EDGE, TRACK_END, TRACK_EDGE))
            .with(ThemeSkin.Part.SLIDER_FILL, skin("slider_fill", FILL_WIDTH, FILL_HEIGHT)
                    .tiled(true).glow(texture("slider_fill_glow")))
            .with(ThemeSkin.Part.SLIDER_TAG, skin("slider_tag", TAG_WIDTH, TAG_HEIGHT)
                    .border(TAG_BORDER, TAG_BORDER, TAG_BORDER, TAG_BORDER).glow(texture("slider_tag_glow")))
            .with(ThemeSkin.Part.SWITCH_TRACK, skin("switch_track", SWITCH_WIDTH, SWITCH_HEIGHT)
                    .border(SWITCH_END, TRACK_EDGE, SWITCH_END, TRACK_EDGE).glow(texture("switch_track_glow")))
            .with(ThemeSkin.Part.SWITCH_KNOB, skin("switch_knob", KNOB_SIZE, KNOB_SIZE)
                    .glow(texture("switch_knob_glow")))
            .with(ThemeSkin.Part.DIVIDER, skin("divider", DIVIDER_WIDTH, DIVIDER_HEIGHT)
                    .border(DIVIDER_GLOW, 0, DIVIDER_END, 0).glow(texture("divider_glow")))
            .with(ThemeSkin.Part.CLOSE, skin("close", CLOSE_SIZE, CLOSE_SIZE)
                    .border(CLOSE_BORDER, CLOSE_BORDER, CLOSE_BORDER, CLOSE_BORDER)
                    .glow(texture("close_glow")));

    /** A metal skin over {@code name}'s texture, with the given texture size. */
    private static SkinDrawable skin(String name, int width, int height) {
        // Each part's border, tiling and glow are chained onto the drawable returned here.
        return new SkinDrawable().texture(texture(name), width, height);
    }

    /**
     * Glow names such as "card_glow" resolve through this helper too, so they sit beside their
     * base textures.
     */
    private static ResourceLocation texture(String name) {
        return new ResourceLocation("valtavel", ROOT + name + ".png");
    }
}
