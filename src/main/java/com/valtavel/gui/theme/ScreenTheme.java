package com.valtavel.gui.theme;

import org.jetbrains.annotations.Nullable;

/**
 * How a {@code ModularScreen} looks. Each value maps to the modular-ui theme id that
 * carries that look.
 */
public enum ScreenTheme {

    /** The default look; carries no theme id. */
    DEFAULT(null),

    /** The light AE2 look. */
    AE2_LIGHT("valtavel:ae2_light"),

    /** The dark AE2 look. */
    AE2_DARK("valtavel:ae2_dark"),

    /** The dark purple AE2 look. */
    AE2_DARK_PURPLE("valtavel:ae2_dark_purple");

    /** The modular-ui theme id carrying this look, or {@code null} for {@link #DEFAULT}. */
    @Nullable
    public final String themeId;

    ScreenTheme(@Nullable String themeId) {
        // DEFAULT stores null, so check themeId for null before using it to look up a modular-ui
        // theme.
        this.themeId = themeId;
    }
}
