/*
 * Paints a card as stacked rectangles within the given bounds and round-trips its settings through
 * JSON. The static block registers the drawable type, whose factory returns a card with every
 * setting at zero. It also builds the themed key around a default card. Because KEY is assigned
 * there, loading the class performs both registrations.
 */
package com.valtavel.gui.widget;

import com.cleanroommc.modularui.api.IJsonSerializable;
import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.drawable.DrawableSerialization;
import com.cleanroommc.modularui.drawable.GuiDraw;
import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.theme.WidgetThemeKey;
import com.cleanroommc.modularui.utils.Color;
import com.cleanroommc.modularui.utils.JsonHelper;
import com.google.gson.JsonObject;

/// A self-contained card surface — translucent fill, one-pixel top and bottom edge, optional
/// accent bar — as a reusable [IDrawable].
///
/// The themed [#KEY] registers a `valtavelCard` [WidgetTheme] whose overlay is this drawable.
public class CardDrawable implements IDrawable, IJsonSerializable {

    public static final String TYPE = "valtavel:card";

    /**
     * All settings start at zero; the accent stays hidden until both its width and its height are
     * positive.
     */
    private int fill;
    private int edge;
    private int accent;
    private int accentTop;
    private int accentWidth;
    private int accentHeight;

    public CardDrawable fill(int color) {
        this.fill = color;
        return this;
    }

    public CardDrawable edge(int color) {
        this.edge = color;
        return this;
    }

    /**
     * top is measured down from the card's top edge, and the bar always sits at the left edge.
     */
    public CardDrawable accent(int color, int top, int width, int height) {
        this.accent = color;
        this.accentTop = top;
        this.accentWidth = width;
        this.accentHeight = height;
        return this;
    }

    @Override
    public void draw(GuiContext context, int x, int y, int width, int height, WidgetTheme widgetTheme) {
        GuiDraw.drawRect(x, y, width, height, fill);
        // The top and bottom edges are drawn over the fill, one pixel each; with a height of 1,
        // both land on the same row.
        GuiDraw.drawRect(x, y, width, 1, edge);
        GuiDraw.drawRect(x, y + height - 1, width, 1, edge);
        if (accentWidth > 0 && accentHeight > 0) {
            GuiDraw.drawRect(x, y + accentTop, accentWidth, accentHeight, accent);
        }
    }

    @Override
    public void loadFromJson(JsonObject json) {
        // Each key is optional: the current field value is passed as the fallback, so a missing
        // key keeps whatever the builder methods set.
        fill = JsonHelper.getColor(json, fill, "color");
        edge = JsonHelper.getColor(json, edge, "edgeColor");
        accent = JsonHelper.getColor(json, accent, "accentColor");
        accentTop = JsonHelper.getInt(json, accentTop, "accentTop");
        accentWidth = JsonHelper.getInt(json, accentWidth, "accentWidth");
        accentHeight = JsonHelper.getInt(json, accentHeight, "accentHeight");
    }

    @Override
    public boolean saveToJson(JsonObject json) {
        // The keys match loadFromJson, so a saved card reloads to the same values; colors are
        // written as plain ints.
        json.addProperty("color", fill);
        json.addProperty("edgeColor", edge);
        json.addProperty("accentColor", accent);
        json.addProperty("accentTop", accentTop);
        json.addProperty("accentWidth", accentWidth);
        json.addProperty("accentHeight", accentHeight);
        return true;
    }

    /// Themed card surface: translucent fill, faint edge and a light grey accent bar on the left.
    public static final WidgetThemeKey<WidgetTheme> KEY;

    static {
        DrawableSerialization.registerDrawableType(TYPE, CardDrawable.class,
                json -> new CardDrawable());
        // Default card: a black fill at alpha 0x50, a faint white edge, and a 2 by 10 px accent
        // starting 3 px below the top.
        KEY = IThemeApi.get().widgetThemeKeyBuilder("valtavelCard", WidgetTheme.class)
                .defaultTheme(new WidgetTheme(0, 0,
                        new CardDrawable()
                                .fill(0x50000000)
                                .edge(0x24FFFFFF)
                                .accent(0xFFDDDDDD, 3, 2, 10),
                        Color.WHITE.main, Color.WHITE.main, false, Color.WHITE.main))
                .register();
    }
}
