// Stand-in for ModularUI2's theme.WidgetTheme (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.theme;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.drawable.DrawableSerialization;
import com.cleanroommc.modularui.utils.JsonHelper;
import com.google.gson.JsonObject;

/** How one kind of widget looks in one state: background, colours, text shadow and default size. */
public class WidgetTheme {

    private final int defaultWidth, defaultHeight;
    private final IDrawable background;
    private final int color, textColor;
    private final boolean textShadow;

    public WidgetTheme(int defaultWidth, int defaultHeight, IDrawable background, int color, int textColor,
                       boolean textShadow, int iconColor) {
        this.defaultWidth = defaultWidth;
        this.defaultHeight = defaultHeight;
        this.background = background == IDrawable.NONE ? null : background;
        this.color = color;
        this.textColor = textColor;
        this.textShadow = textShadow;
    }

    /** Each value from {@code json}, else from {@code fallback} (the theme's top level), else the parent's. */
    public WidgetTheme(WidgetTheme parent, JsonObject json, JsonObject fallback) {
        this.defaultWidth = JsonHelper.getInt(source(json, fallback, "defaultWidth"), parent.defaultWidth, "defaultWidth");
        this.defaultHeight = JsonHelper.getInt(source(json, fallback, "defaultHeight"), parent.defaultHeight,
                "defaultHeight");
        this.background = drawable(json, fallback, "background", parent.background);
        this.color = JsonHelper.getColor(source(json, fallback, "color"), parent.color, "color");
        this.textColor = JsonHelper.getColor(source(json, fallback, "textColor"), parent.textColor, "textColor");
        this.textShadow = JsonHelper.getBoolean(source(json, fallback, "textShadow"), parent.textShadow, "textShadow");
    }

    /** {@code json} when it has the key, else {@code fallback} (or {@code json} without one). */
    protected static JsonObject source(JsonObject json, JsonObject fallback, String key) {
        return json.has(key) || fallback == null ? json : fallback;
    }

    /** The drawable under {@code key} ("none" gives null), else {@code parent}. */
    protected static IDrawable drawable(JsonObject json, JsonObject fallback, String key, IDrawable parent) {
        JsonObject source = source(json, fallback, key);
        if (!source.has(key)) return parent;
        IDrawable drawable = DrawableSerialization.deserialize(source.get(key));
        return drawable == IDrawable.NONE ? null : drawable;
    }

    public int getDefaultWidth() {
        return defaultWidth;
    }

    public int getDefaultHeight() {
        return defaultHeight;
    }

    /** Null when there is none. */
    public IDrawable getBackground() {
        return background;
    }

    public int getColor() {
        return color;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean getTextShadow() {
        return textShadow;
    }
}
