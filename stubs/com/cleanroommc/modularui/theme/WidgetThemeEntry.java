// Stand-in for ModularUI2's theme.WidgetThemeEntry (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.theme;

/** A theme's normal and hover widget theme for one key. */
public class WidgetThemeEntry<T extends WidgetTheme> {

    private final WidgetThemeKey<T> key;
    private final T theme;
    private final T hoverTheme;

    public WidgetThemeEntry(WidgetThemeKey<T> key, T theme, T hoverTheme) {
        this.key = key;
        this.theme = theme;
        this.hoverTheme = hoverTheme;
    }

    public WidgetThemeKey<T> getKey() {
        return key;
    }

    public T getTheme() {
        return theme;
    }

    public T getHoverTheme() {
        return hoverTheme;
    }
}
