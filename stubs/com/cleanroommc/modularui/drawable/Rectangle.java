// Stand-in for ModularUI2's drawable.Rectangle (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.drawable;

import com.cleanroommc.modularui.api.IJsonSerializable;
import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.utils.JsonHelper;
import com.google.gson.JsonObject;

/** A rectangle filled with one ARGB colour. */
public class Rectangle implements IDrawable, IJsonSerializable {

    /**
     * This stub keeps one colour only; ModularUI2's Rectangle also has per-corner gradient colours
     * and rounded corners.
     */
    private int color;

    public Rectangle color(int color) {
        this.color = color;
        return this;
    }

    @Override
    public void draw(GuiContext context, int x, int y, int width, int height, WidgetTheme widgetTheme) {
        GuiDraw.drawRect(x, y, width, height, color);
    }

    @Override
    public void loadFromJson(JsonObject json) {
        color = JsonHelper.getColor(json, color, "color");
    }

    @Override
    public boolean saveToJson(JsonObject json) {
        json.addProperty("color", color);
        return true;
    }
}
