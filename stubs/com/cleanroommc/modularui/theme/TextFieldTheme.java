// Stand-in for ModularUI2's theme.TextFieldTheme (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.theme;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.google.gson.JsonObject;

/** A text field's widget theme. */
public class TextFieldTheme extends WidgetTheme {

    public TextFieldTheme(int defaultWidth, int defaultHeight, IDrawable background, int color, int textColor,
                          boolean textShadow, int iconColor, int markedColor, int hintColor) {
        super(defaultWidth, defaultHeight, background, color, textColor, textShadow, iconColor);
    }

    public TextFieldTheme(TextFieldTheme parent, JsonObject json, JsonObject fallback) {
        super(parent, json, fallback);
    }
}
