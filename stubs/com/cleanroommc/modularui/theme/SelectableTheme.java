// Stand-in for ModularUI2's theme.SelectableTheme (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.theme;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.utils.JsonHelper;
import com.google.gson.JsonObject;

/** A widget theme with a second look while the widget is selected (toggle buttons). */
public class SelectableTheme extends WidgetTheme {

    private final IDrawable selectedBackground;
    private final int selectedTextColor;
    private final boolean selectedTextShadow;

    public SelectableTheme(int defaultWidth, int defaultHeight, IDrawable background, int color, int textColor,
                           boolean textShadow, int iconColor, IDrawable selectedBackground, int selectedColor,
                           int selectedTextColor, boolean selectedTextShadow) {
        // This stub drops the selectedColor argument and never reads it from JSON, unlike
        // ModularUI2's SelectableTheme, which keeps a selected colour.
        super(defaultWidth, defaultHeight, background, color, textColor, textShadow, iconColor);
        this.selectedBackground = selectedBackground == IDrawable.NONE ? null : selectedBackground;
        this.selectedTextColor = selectedTextColor;
        this.selectedTextShadow = selectedTextShadow;
    }

    public SelectableTheme(SelectableTheme parent, JsonObject json, JsonObject fallback) {
        super(parent, json, fallback);
        this.selectedBackground = drawable(json, fallback, "selectedBackground", parent.selectedBackground);
        this.selectedTextColor = JsonHelper.getColor(source(json, fallback, "selectedTextColor"),
                parent.selectedTextColor, "selectedTextColor");
        this.selectedTextShadow = JsonHelper.getBoolean(source(json, fallback, "selectedTextShadow"),
                parent.selectedTextShadow, "selectedTextShadow");
    }

    /** Null when there is none. */
    public IDrawable getSelectedBackground() {
        return selectedBackground;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public boolean getSelectedTextShadow() {
        return selectedTextShadow;
    }

    public static class Builder<T extends SelectableTheme, B extends Builder<T, B>> extends WidgetThemeBuilder<T, B> {

        public B selectedBackground(IDrawable background) {
            return value("selectedBackground", background);
        }

        public B selectedTextColor(int color) {
            add("selectedTextColor", color);
            return self();
        }
    }
}
