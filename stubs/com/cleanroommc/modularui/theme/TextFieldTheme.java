// Stand-in for ModularUI2's theme.TextFieldTheme (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.theme;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.utils.JsonHelper;
import com.google.gson.JsonObject;

/** A text field's widget theme, with the selection (marked) and hint text colours. */
public class TextFieldTheme extends WidgetTheme {

    private final int markedColor, hintColor;

    public TextFieldTheme(int defaultWidth, int defaultHeight, IDrawable background, int color, int textColor,
                          boolean textShadow, int iconColor, int markedColor, int hintColor) {
        super(defaultWidth, defaultHeight, background, color, textColor, textShadow, iconColor);
        this.markedColor = markedColor;
        this.hintColor = hintColor;
    }

    public TextFieldTheme(TextFieldTheme parent, JsonObject json, JsonObject fallback) {
        super(parent, json, fallback);
        this.markedColor = JsonHelper.getColor(source(json, fallback, "markedColor"), parent.markedColor, "markedColor");
        this.hintColor = JsonHelper.getColor(source(json, fallback, "hintColor"), parent.hintColor, "hintColor");
    }

    public int getMarkedColor() {
        return markedColor;
    }

    public int getHintColor() {
        return hintColor;
    }
}
