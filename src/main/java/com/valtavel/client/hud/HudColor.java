package com.valtavel.client.hud;

import com.valtavel.gui.theme.LivePalette;
import com.valtavel.gui.theme.ThemePalette;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.function.IntSupplier;

/// A colour choice for HUD elements, resolved against the live palette when asked for.
@SideOnly(Side.CLIENT)
public enum HudColor {
    /// The accent of the active theme.
    THEME,
    /// The palette's own accent, falling back to the theme's when it has none.
    ACCENT;

    private static final String LANG_PREFIX = "valtavel.hud.color.";

    /**
     * Serves both as the mask that drops alpha and as white, the fallback colour.
     */
    private static final int RGB = 0xFFFFFF;

    private static final int NEUTRAL = 0x00FF_FFFF;

    /// Default guide colour of the editor.
    private static final int GUIDE = 0x80FF_FFFF;

    /// Default selection colour of the editor.
    private static final int SELECTION = 0xFFFF_FFFF;

    /**
     * Null until source is called; until then every colour is white and theme() is null.
     */
    private static LivePalette palette;
    private static String accentLang = LANG_PREFIX + "accent";
    private static IntSupplier guide = () -> GUIDE;
    private static IntSupplier selection = () -> SELECTION;

    /// Sets the palette the colours are read from and the translation key of [#ACCENT].
    public static void source(LivePalette palette, String accentLang) {
        HudColor.palette = palette;
        HudColor.accentLang = accentLang;
    }

    /// Sets where the editor's guide and selection colours are read from.
    public static void editor(IntSupplier guide, IntSupplier selection) {
        HudColor.guide = guide;
        HudColor.selection = selection;
    }

    /// The editor's guide colour.
    public static int guide() {
        return guide.getAsInt();
    }

    /// The editor's selection colour.
    public static int selection() {
        return selection.getAsInt();
    }

    /// The id of the palette's theme, or null without a palette.
    public static String theme() {
        return palette == null ? null : palette.themeId();
    }

    /// The translation key of this colour's name.
    public String lang() {
        // ACCENT's key comes from source; the others are the prefix plus the element's layout id.
        return this == ACCENT ? accentLang : LANG_PREFIX + HudLayout.id(this);
    }

    /// The colour as RGB without alpha; white without a palette.
    public int rgb() {
        if (palette == null)
            return RGB;
        ThemePalette themed = palette.themed();
        // A palette without a themed part falls back to white; the theme's accent loses its alpha
        // here.
        int theme = themed == null ? RGB : themed.accent() & RGB;
        if (this == THEME)
            return theme;
        int accent = palette.accent();
        // An accent of 0 counts as "no own accent", so fully transparent black can never be chosen
        // and yields the theme colour.
        return accent == 0 ? theme : accent & RGB;
    }
}
