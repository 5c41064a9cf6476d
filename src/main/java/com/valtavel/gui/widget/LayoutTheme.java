/*
 * Holds layout measurements as a ModularUI widget theme registered under one key: spacing,
 * padding, button and row heights, text scale and switch size. Defaults live in DEFAULT. Theme
 * JSON is parsed by the three-argument constructor, which passes the parent theme's values as
 * defaults and clamps what it reads. Widgets fetch the values through of(theme), and the Builder
 * writes the same keys for themes built in code.
 */
package com.valtavel.gui.widget;

import com.cleanroommc.modularui.api.ITheme;
import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.theme.WidgetThemeBuilder;
import com.cleanroommc.modularui.theme.WidgetThemeEntry;
import com.cleanroommc.modularui.theme.WidgetThemeKey;
import com.cleanroommc.modularui.utils.Color;
import com.cleanroommc.modularui.utils.JsonHelper;
import com.google.gson.JsonObject;

public class LayoutTheme extends WidgetTheme {
    public final int spacingSmall;
    public final int spacingMedium;
    public final int spacingLarge;
    public final int padding;
    public final int buttonHeight;
    public final int rowHeight;
    public final int switchWidth;
    public final int switchHeight;
    public final int switchGap;
    public final float textScale;

    /**
     * Fills in the default switch width 12, height 6 and gap 3, so only spacing, padding, heights
     * and scale need giving.
     */
    public LayoutTheme(int spacingSmall, int spacingMedium, int spacingLarge, int padding, int buttonHeight, int rowHeight, float textScale) {
        this(spacingSmall, spacingMedium, spacingLarge, padding, buttonHeight, rowHeight, textScale, DEFAULT_SWITCH_WIDTH, DEFAULT_SWITCH_HEIGHT, DEFAULT_SWITCH_GAP);
    }

    /**
     * Stores every value exactly as given with no clamping; only the JSON constructor enforces
     * minimums.
     */
    public LayoutTheme(int spacingSmall, int spacingMedium, int spacingLarge, int padding, int buttonHeight, int rowHeight, float textScale, int switchWidth, int switchHeight, int switchGap) {
        super(0, 0, null, Color.WHITE.main, Color.WHITE.main, false, Color.WHITE.main);
        this.spacingSmall = spacingSmall;
        this.spacingMedium = spacingMedium;
        this.spacingLarge = spacingLarge;
        this.padding = padding;
        this.buttonHeight = buttonHeight;
        this.rowHeight = rowHeight;
        this.textScale = textScale;
        this.switchWidth = switchWidth;
        this.switchHeight = switchHeight;
        this.switchGap = switchGap;
    }

    /**
     * Parser registered on KEY. Each read passes the parent's value as the default, so a key
     * missing from json inherits it. Parent must be non-null because its fields are read directly.
     */
    public LayoutTheme(LayoutTheme parent, JsonObject json, JsonObject fallback) {
        super(parent, json, fallback);
        // Spacings, padding and gap are clamped to zero or more; button height and switch sizes to
        // at least 1.
        this.spacingSmall = Math.max(0, JsonHelper.getInt(json, parent.spacingSmall, SPACING_SMALL));
        this.spacingMedium = Math.max(0, JsonHelper.getInt(json, parent.spacingMedium, SPACING_MEDIUM));
        this.spacingLarge = Math.max(0, JsonHelper.getInt(json, parent.spacingLarge, SPACING_LARGE));
        this.padding = Math.max(0, JsonHelper.getInt(json, parent.padding, PADDING));
        this.buttonHeight = Math.max(1, JsonHelper.getInt(json, parent.buttonHeight, BUTTON_HEIGHT));
        // This must follow the buttonHeight assignment, because a row is never shorter than its
        // button. For example, buttonHeight 20 with rowHeight 16 yields a rowHeight of 20.
        this.rowHeight = Math.max(this.buttonHeight, JsonHelper.getInt(json, parent.rowHeight, ROW_HEIGHT));
        float scale = JsonHelper.getFloat(json, parent.textScale, TEXT_SCALE);
        // A zero or negative scale falls back to the parent's scale. For example, 0 under the
        // default parent gives 1.0.
        this.textScale = scale > 0 ? scale : parent.textScale;
        this.switchWidth = Math.max(1, JsonHelper.getInt(json, parent.switchWidth, SWITCH_WIDTH));
        this.switchHeight = Math.max(1, JsonHelper.getInt(json, parent.switchHeight, SWITCH_HEIGHT));
        this.switchGap = Math.max(0, JsonHelper.getInt(json, parent.switchGap, SWITCH_GAP));
    }

    /**
     * Returns DEFAULT when theme is null or has no entry for KEY.
     */
    public static LayoutTheme of(ITheme theme) {
        var entry = theme == null ? null : theme.getWidgetTheme(KEY);
        return entry == null ? DEFAULT : entry.getTheme();
    }

    /**
     * For example, a width of 7 at scale 1.5 gives 10.5, which rounds to 11. A box sized from the
     * result is therefore not narrower than the scaled text.
     */
    public int scaled(int textWidth) {
        // 按文本缩放比例换算宽度，向上取整。
        return (int) Math.ceil(textWidth * textScale);
    }

    public static class Builder extends WidgetThemeBuilder<LayoutTheme, Builder> {

        /**
         * Copies every field of values under the same keys the parser reads, so a theme built in
         * code matches one loaded from JSON.
         */
        public Builder values(LayoutTheme values) {
            add(SPACING_SMALL, values.spacingSmall);
            add(SPACING_MEDIUM, values.spacingMedium);
            add(SPACING_LARGE, values.spacingLarge);
            add(PADDING, values.padding);
            add(BUTTON_HEIGHT, values.buttonHeight);
            add(ROW_HEIGHT, values.rowHeight);
            add(TEXT_SCALE, values.textScale);
            return switches(values.switchWidth, values.switchHeight, values.switchGap);
        }

        /**
         * Sets the three switch keys and returns this for chaining; values() also returns through
         * here.
         */
        public Builder switches(int width, int height, int gap) {
            add(SWITCH_WIDTH, width);
            add(SWITCH_HEIGHT, height);
            add(SWITCH_GAP, gap);
            return this;
        }
    }

    /**
     * JSON key names shared by the parser and Builder; changing one changes the key both use.
     */
    public static final String SPACING_SMALL = "spacingSmall";
    public static final String SPACING_MEDIUM = "spacingMedium";
    public static final String SPACING_LARGE = "spacingLarge";
    public static final String PADDING = "padding";
    public static final String BUTTON_HEIGHT = "buttonHeight";
    public static final String ROW_HEIGHT = "rowHeight";
    public static final String TEXT_SCALE = "textScale";
    public static final String SWITCH_WIDTH = "switchWidth";
    public static final String SWITCH_HEIGHT = "switchHeight";
    public static final String SWITCH_GAP = "switchGap";

    private static final int DEFAULT_SPACING_SMALL = 2;
    private static final int DEFAULT_SPACING_MEDIUM = 4;
    private static final int DEFAULT_SPACING_LARGE = 10;
    private static final int DEFAULT_PADDING = 10;
    private static final int DEFAULT_BUTTON_HEIGHT = 14;
    private static final int DEFAULT_ROW_HEIGHT = 16;
    private static final int DEFAULT_SWITCH_WIDTH = 12;
    private static final int DEFAULT_SWITCH_HEIGHT = 6;
    private static final int DEFAULT_SWITCH_GAP = 3;
    private static final float DEFAULT_TEXT_SCALE = 1f;

    /**
     * Declared before KEY so it is already non-null when handed to the key builder as both default
     * and hover theme.
     */
    public static final LayoutTheme DEFAULT = new LayoutTheme(DEFAULT_SPACING_SMALL, DEFAULT_SPACING_MEDIUM, DEFAULT_SPACING_LARGE,
            DEFAULT_PADDING, DEFAULT_BUTTON_HEIGHT, DEFAULT_ROW_HEIGHT, DEFAULT_TEXT_SCALE);
    /**
     * Registers the parser and defaults once during class initialisation; of() looks entries up by
     * this key.
     */
    public static final WidgetThemeKey<LayoutTheme> KEY = IThemeApi.get()
            .widgetThemeKeyBuilder("valtavelLayout", LayoutTheme.class)
            .defaultTheme(DEFAULT)
            .defaultHoverTheme(DEFAULT)
            .parser(LayoutTheme::new)
            .register();
}
