// Stand-in for ModularUI2's theme.SlotTheme (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.theme;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.google.gson.JsonObject;

/** A slot's widget theme. */
public class SlotTheme extends WidgetTheme {

    public SlotTheme(int defaultWidth, int defaultHeight, IDrawable background, int color, int textColor,
                     boolean textShadow, int iconColor, int slotHoverColor) {
        super(defaultWidth, defaultHeight, background, color, textColor, textShadow, iconColor);
    }

    public SlotTheme(SlotTheme parent, JsonObject json, JsonObject fallback) {
        super(parent, json, fallback);
    }
}
