// Stand-in for ModularUI2's theme.SlotTheme (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.theme;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.utils.JsonHelper;
import com.google.gson.JsonObject;

/** A slot's widget theme, with the colour laid over a hovered slot. */
public class SlotTheme extends WidgetTheme {

    private final int slotHoverColor;

    public SlotTheme(int defaultWidth, int defaultHeight, IDrawable background, int color, int textColor,
                     boolean textShadow, int iconColor, int slotHoverColor) {
        super(defaultWidth, defaultHeight, background, color, textColor, textShadow, iconColor);
        this.slotHoverColor = slotHoverColor;
    }

    public SlotTheme(SlotTheme parent, JsonObject json, JsonObject fallback) {
        super(parent, json, fallback);
        this.slotHoverColor = JsonHelper.getColor(source(json, fallback, "slotHoverColor"), parent.slotHoverColor,
                "slotHoverColor");
    }

    public int getSlotHoverColor() {
        return slotHoverColor;
    }
}
