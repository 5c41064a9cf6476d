/*
 * A drawable that paints a top-to-bottom gradient fill, an optional one-pixel border and optional
 * L-shaped marks in all four corners. It is configured through chained setters or from JSON. The
 * static block registers it under TYPE, with a factory that ignores its JSON and returns a frame
 * whose fields are all zero. loadFromJson and saveToJson share their keys, except "color", which
 * is only read.
 */
package com.valtavel.gui.widget;

import com.cleanroommc.modularui.api.IJsonSerializable;
import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.drawable.DrawableSerialization;
import com.cleanroommc.modularui.drawable.GuiDraw;
import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.utils.JsonHelper;
import com.google.gson.JsonObject;

public class FrameDrawable implements IDrawable, IJsonSerializable {

    public static final String TYPE = "valtavel:frame";

    static {
        // The factory returns a blank frame; any values must come from loadFromJson.
        DrawableSerialization.registerDrawableType(TYPE, FrameDrawable.class, json -> new FrameDrawable());
    }

    /**
     * All fields start at zero. A border of 0 means no border, and a corner length or thickness of
     * 0 or less means no corner marks.
     */
    private int top;
    private int bottom;
    private int border;
    private int corner;
    private int cornerLength;
    private int cornerThickness;

    public FrameDrawable fill(int colour) {
        return fill(colour, colour);
    }

    public FrameDrawable fill(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
        return this;
    }

    public FrameDrawable border(int colour) {
        this.border = colour;
        return this;
    }

    public FrameDrawable corners(int colour, int length, int thickness) {
        this.corner = colour;
        this.cornerLength = length;
        this.cornerThickness = thickness;
        return this;
    }

    @Override
    public void draw(GuiContext context, int x, int y, int width, int height, WidgetTheme widgetTheme) {
        // The top colour is passed for the first two corner arguments and the bottom colour for
        // the last two, giving a vertical gradient.
        GuiDraw.drawRect(x, y, width, height, top, top, bottom, bottom);
        // Zero doubles as "off", so a border whose colour int is 0 cannot be drawn.
        if (border != 0) {
            GuiDraw.drawRect(x, y, width, 1, border);
            GuiDraw.drawRect(x, y + height - 1, width, 1, border);
            // The side edges start at y + 1 and span height - 2, so they do not overdraw the top
            // and bottom rows.
            GuiDraw.drawRect(x, y + 1, 1, height - 2, border);
            GuiDraw.drawRect(x + width - 1, y + 1, 1, height - 2, border);
        }
        if (cornerLength <= 0 || cornerThickness <= 0)
            return;
        // Corner index 0 is top-left, 1 top-right, 2 bottom-left and 3 bottom-right. Each corner
        // draws a horizontal arm (length by thickness) and a vertical arm (thickness by length).
        // For example, with width 40, length 6 and thickness 2, corner 1 has its horizontal arm at
        // x + 34 and its vertical arm at x + 38.
        for (int corner = 0; corner < 4; corner++) {
            boolean right = corner % 2 == 1;
            // These locals shadow the fields named bottom and corner, which is why the colour is
            // read as this.corner.
            boolean bottom = corner >= 2;
            GuiDraw.drawRect(right ? x + width - cornerLength : x, bottom ? y + height - cornerThickness : y, cornerLength, cornerThickness, this.corner);
            GuiDraw.drawRect(right ? x + width - cornerThickness : x, bottom ? y + height - cornerLength : y, cornerThickness, cornerLength, this.corner);
        }
    }

    @Override
    public void loadFromJson(JsonObject json) {
        // "color" sets both ends first; colorTop and colorBottom then override it, because each
        // defaults to the current value.
        if (json.has("color"))
            fill(JsonHelper.getColor(json, top, "color"));
        top = JsonHelper.getColor(json, top, "colorTop");
        bottom = JsonHelper.getColor(json, bottom, "colorBottom");
        border = JsonHelper.getColor(json, border, "borderColor");
        corner = JsonHelper.getColor(json, corner, "cornerColor");
        cornerLength = JsonHelper.getInt(json, cornerLength, "cornerLength");
        cornerThickness = JsonHelper.getInt(json, cornerThickness, "cornerThickness");
    }

    @Override
    public boolean saveToJson(JsonObject json) {
        // Only the two gradient ends are written, so a reload gives the same colours without
        // needing "color".
        json.addProperty("colorTop", top);
        json.addProperty("colorBottom", bottom);
        json.addProperty("borderColor", border);
        json.addProperty("cornerColor", corner);
        json.addProperty("cornerLength", cornerLength);
        json.addProperty("cornerThickness", cornerThickness);
        return true;
    }
}
