package com.valtavel.gui.theme;

import com.valtavel.gui.widget.LayoutTheme;

/**
 * The sizes a palette theme is built with: the panel's corner brackets, the card's accent bar and
 * the {@link LayoutTheme} values, in that class's constructor order.
 */
public record ThemeStyle(int cornerLength, int cornerThickness, int cardAccentTop, int cardAccentWidth,
                         int cardAccentHeight, int spacingSmall, int spacingMedium, int spacingLarge,
                         int padding, int buttonHeight, int rowHeight, float textScale) {

    /**
     * The card accent of CardDrawable's default card and the values of LayoutTheme.DEFAULT. The
     * corner values must stay positive, or FrameDrawable draws no brackets.
     */
    public static final ThemeStyle DEFAULT = new ThemeStyle(6, 1, 3, 2, 10,
            2, 4, 10, 10, 14, 16, 1f);

    /** The layout values as a LayoutTheme; the switch sizes keep LayoutTheme's defaults. */
    public LayoutTheme layout() {
        return new LayoutTheme(spacingSmall, spacingMedium, spacingLarge, padding, buttonHeight, rowHeight, textScale);
    }
}
