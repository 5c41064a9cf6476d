/*
 * A toggle button widget that draws a sliding switch (a track with a square knob) and a text label
 * to its right, colored from its own registered widget theme. Its state is polled from three
 * suppliers on every draw: whether it is on, whether it is live, and whether it is available. draw
 * combines them into colors, then paints either a per-state sprite or a track and knob, then the
 * fitted label. The nested Theme holds the colors and optional art, inheriting each value from a
 * parent theme unless JSON overrides it, and its Builder writes those same JSON keys.
 */
package com.valtavel.gui.widget;

import com.cleanroommc.modularui.api.ITheme;
import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.drawable.DrawableSerialization;
import com.cleanroommc.modularui.drawable.GuiDraw;
import com.cleanroommc.modularui.drawable.Rectangle;
import com.cleanroommc.modularui.drawable.UITexture;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.theme.WidgetThemeBuilder;
import com.cleanroommc.modularui.theme.WidgetThemeEntry;
import com.cleanroommc.modularui.theme.WidgetThemeKey;
import com.cleanroommc.modularui.utils.Alignment;
import com.cleanroommc.modularui.utils.Color;
import com.cleanroommc.modularui.utils.GlStateManager;
import com.cleanroommc.modularui.utils.JsonHelper;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.google.gson.JsonObject;
import com.valtavel.utils.TextRenderUtils;

import java.util.function.BooleanSupplier;

import org.jetbrains.annotations.Nullable;

public class SlideSwitch extends ButtonWidget<SlideSwitch> {

    /**
     * Vertical offset, in pixels, of the label's draw area from the top of the widget.
     */
    private static final int LABEL_Y = 1;
    /**
     * Trailing padding that widthFor adds after the label; draw itself does not reserve it, so it
     * only affects sizing.
     */
    private static final int LABEL_END = 2;

    /**
     * Alpha tint for an unavailable switch; it applies only on the sprite path, because the flat
     * and skin paths dim through their colors instead.
     */
    private static final float INACTIVE_ALPHA = 0.5f;

    /**
     * Defaults are off, live and available; each supplier is read on every draw rather than
     * cached, so the switch follows external state without being notified.
     */
    private BooleanSupplier on = () -> false;
    private BooleanSupplier live = () -> true;
    private BooleanSupplier available = () -> true;
    private IKey label = IKey.EMPTY;

    public SlideSwitch value(BooleanSupplier on) {
        this.on = on;
        return this;
    }

    /**
     * Matters only while the switch is on and available, because draw folds all three into the
     * single live flag.
     */
    public SlideSwitch liveWhen(BooleanSupplier live) {
        this.live = live;
        return this;
    }

    public SlideSwitch availableWhen(BooleanSupplier available) {
        this.available = available;
        return this;
    }

    public SlideSwitch label(IKey label) {
        this.label = label;
        return this;
    }

    @Override
    public WidgetThemeEntry<?> getWidgetThemeInternal(ITheme theme) {
        // Looks up this widget's own theme key; if the active theme has no entry for it, the
        // fallback entry is used, and colors() then substitutes the key's default Theme.
        WidgetThemeEntry<Theme> entry = theme.getWidgetTheme(Theme.KEY);
        return entry != null ? entry : theme.getFallback();
    }

    /**
     * Colors resolved from the widget theme, falling back to the key's default theme.
     */
    public static Theme colors(WidgetTheme theme) {
        return theme instanceof Theme colors ? colors : Theme.KEY.getDefaultValue();
    }

    /**
     * The width a switch plus a label of {@code labelWidth} needs, matching the default
     * {@linkplain LayoutTheme layout}.
     */
    public static int widthFor(int labelWidth) {
        return widthFor(LayoutTheme.DEFAULT, labelWidth);
    }

    public static int widthFor(LayoutTheme style, int labelWidth) {
        // Example: with switchWidth 24, switchGap 4 and a 50-pixel label, the width is 28 + 50 + 2
        // = 80.
        return labelX(style) + labelWidth + LABEL_END;
    }

    private static int labelX(LayoutTheme style) {
        return style.switchWidth + style.switchGap;
    }

    /**
     * The track fill: {@link Theme#track} while off, {@link Theme#trackOn} while on and live,
     * {@link Theme#trackDim} while on but not live.
     */
    public static int trackColor(Theme colors, boolean on, boolean live) {
        // Example: on but not live gives trackDim, while off gives track regardless of live.
        return !on ? colors.track : live ? colors.trackOn : colors.trackDim;
    }

    /**
     * The label color: {@link Theme#textOn} while on and live, {@link Theme#textOff} while off and
     * available, {@link Theme#textDim} otherwise.
     */
    public static int textColor(Theme colors, boolean on, boolean live, boolean available) {
        // An off switch uses textOff only while available and is dimmed otherwise; an on switch is
        // dimmed whenever it is not live.
        if (!on) return available ? colors.textOff : colors.textDim;
        return live ? colors.textOn : colors.textDim;
    }

    @Override
    public void draw(ModularGuiContext context, WidgetThemeEntry<?> widgetTheme) {
        Theme colors = colors(widgetTheme.getTheme());
        LayoutTheme style = LayoutTheme.of(context.getTheme());
        boolean on = this.on.getAsBoolean();
        boolean available = this.available.getAsBoolean();
        // Live requires all three conditions, so an unavailable switch never draws the on-and-live
        // colors or a text shadow.
        boolean live = on && available && this.live.getAsBoolean();
        int w = getArea().w(), h = getArea().h();
        int trackW = style.switchWidth, trackH = style.switchHeight;
        // Centers the track vertically; for example, h = 18 and trackH = 10 give trackY = 4, and
        // an odd difference rounds toward the top.
        int trackY = (h - trackH) / 2;
        int labelX = labelX(style);

        // A sprite, when set, replaces the whole switch; otherwise draw track and knob from
        // skins or flat colors
        var sprite = colors.sprite(on, available && isHovering());
        // Hover counts only while available, so an unavailable switch never shows a hover sprite.
        if (sprite != null) {
            GlStateManager.color(1, 1, 1, available ? 1 : INACTIVE_ALPHA);
            sprite.draw(0, trackY, trackW, trackH);
            // Restores an opaque white tint so the alpha does not carry over into the label or
            // later draws.
            GlStateManager.color(1, 1, 1, 1);
        } else {
            // The knob is a trackH-sided square that sits at the left end when off and at the
            // right end when on; for example, trackW 24 and trackH 10 put it at x = 14.
            int knobX = on ? trackW - trackH : 0;
            int knobColor = on ? colors.knob : colors.knobOff;
            if (colors.trackSkin != null) {
                // While on, the skin receives the track color (trackOn or trackDim); while off it
                // receives 0 instead of the off track color.
                colors.trackSkin.draw(0, trackY, trackW, trackH, on ? trackColor(colors, true, live) : 0);
            } else {
                GuiDraw.drawRect(0, trackY, trackW, trackH, trackColor(colors, on, live));
            }
            if (colors.knobSkin != null) {
                colors.knobSkin.draw(knobX, trackY, trackH, trackH, knobColor);
            } else {
                GuiDraw.drawRect(knobX, trackY, trackH, trackH, knobColor);
            }
        }
        // The label fills the width to the right of the track, and its shadow appears only when
        // the switch is live and the theme enables text shadows.
        TextRenderUtils.drawTextFitted(label.get(), labelX, LABEL_Y, w - labelX, h,
                Alignment.CenterLeft, textColor(colors, on, live, available), live && colors.getTextShadow(), style.textScale);
    }

    public static class Theme extends WidgetTheme {

        public static final String TRACK = "trackColor";
        public static final String TRACK_ON = "trackOnColor";
        public static final String TRACK_DIM = "trackDimColor";
        public static final String KNOB = "knobColor";
        public static final String KNOB_OFF = "knobOffColor";
        public static final String TEXT_ON = "textOnColor";
        public static final String TEXT_DIM = "textDimColor";
        public static final String TEXT_OFF = "textOffColor";
        public static final String TRACK_SKIN = "trackSkin";
        public static final String KNOB_SKIN = "knobSkin";
        public static final String OFF_SPRITE = "offSprite";
        public static final String OFF_HOVER_SPRITE = "offHoverSprite";
        public static final String ON_SPRITE = "onSprite";
        public static final String ON_HOVER_SPRITE = "onHoverSprite";

        /**
         * Passed to the base theme as both the default width and height.
         */
        private static final int DEFAULT_SIZE = 18;

        /**
         * Registered once, when the class is first loaded.
         */
        public static final WidgetThemeKey<Theme> KEY = register();

        public final int track, trackOn, trackDim, knob, knobOff, textOn, textDim, textOff;

        /**
         * Optional custom art: a track and knob {@link SkinDrawable} drawn in place of the flat
         * colors, or a {@link UITexture} per state and hover that replaces the whole switch.
         * Null when unset.
         */
        public final SkinDrawable trackSkin;
        public final SkinDrawable knobSkin;
        @Nullable public final UITexture offSprite;
        @Nullable public final UITexture offHoverSprite;
        @Nullable public final UITexture onSprite;
        @Nullable public final UITexture onHoverSprite;

        public Theme(@Nullable IDrawable background, int track, int trackOn, int trackDim, int knob, int knobOff,
                     int textOn, int textDim, int textOff) {
            super(DEFAULT_SIZE, DEFAULT_SIZE, background, Color.WHITE.main, textOn, true, Color.WHITE.main);
            this.track = track;
            this.trackOn = trackOn;
            this.trackDim = trackDim;
            this.knob = knob;
            this.knobOff = knobOff;
            this.textOn = textOn;
            this.textDim = textDim;
            this.textOff = textOff;
            // Themes built this way carry no skins or sprites, so sprite() returns null for them
            // and draw always takes the flat-color path.
            this.trackSkin = null;
            this.knobSkin = null;
            this.offSprite = null;
            this.offHoverSprite = null;
            this.onSprite = null;
            this.onHoverSprite = null;
        }

        /**
         * Each value comes from the JSON when its key is present and is otherwise inherited from
         * the parent; for example, JSON that sets only trackOnColor keeps every other color, skin
         * and sprite of the parent.
         */
        public Theme(Theme parent, JsonObject json, JsonObject fallback) {
            super(parent, json, fallback);
            this.track = JsonHelper.getColor(json, parent.track, TRACK);
            this.trackOn = JsonHelper.getColor(json, parent.trackOn, TRACK_ON);
            this.trackDim = JsonHelper.getColor(json, parent.trackDim, TRACK_DIM);
            this.knob = JsonHelper.getColor(json, parent.knob, KNOB);
            this.knobOff = JsonHelper.getColor(json, parent.knobOff, KNOB_OFF);
            this.textOn = JsonHelper.getColor(json, parent.textOn, TEXT_ON);
            this.textDim = JsonHelper.getColor(json, parent.textDim, TEXT_DIM);
            this.textOff = JsonHelper.getColor(json, parent.textOff, TEXT_OFF);
            this.trackSkin = SkinDrawable.read(json, TRACK_SKIN, parent.trackSkin);
            this.knobSkin = SkinDrawable.read(json, KNOB_SKIN, parent.knobSkin);
            this.offSprite = sprite(json, OFF_SPRITE, parent.offSprite);
            this.offHoverSprite = sprite(json, OFF_HOVER_SPRITE, parent.offHoverSprite);
            this.onSprite = sprite(json, ON_SPRITE, parent.onSprite);
            this.onHoverSprite = sprite(json, ON_HOVER_SPRITE, parent.onHoverSprite);
        }

        /**
         * The sprite for a state and hover, falling back from the hover sprite to the plain sprite
         * of the same state.
         */
        @Nullable
        public UITexture sprite(boolean on, boolean hover) {
            UITexture sprite = on
                    ? hover ? onHoverSprite : onSprite
                    : hover ? offHoverSprite : offSprite;
            // Example: on and hovering with no onHoverSprite falls back to onSprite; if that is
            // also null, the result is null and draw paints the track and knob instead.
            return sprite != null ? sprite : on ? onSprite : offSprite;
        }

        @Nullable
        private static UITexture sprite(JsonObject json, String key, @Nullable UITexture fallback) {
            // A missing key inherits the parent's sprite, and a present value that does not
            // deserialize to a UITexture also falls back silently.
            if (!json.has(key)) return fallback;
            IDrawable drawable = DrawableSerialization.deserialize(json.get(key));
            return drawable instanceof UITexture sprite ? sprite : fallback;
        }

        private static WidgetThemeKey<Theme> register() {
            // The order must match the Theme constructor's color parameters, because of() passes
            // them by index.
            int[] colors = {
                    0xFF3A3A3A, // track     - dark gray
                    0xFFDDDDDD, // track-on  - light gray
                    0x80DDDDDD, // track-dim - light gray at half alpha
                    0xFFF2F2F2, // knob      - near white
                    0xFF8C8C8C, // knob-off  - mid gray
                    0xFFF4F4F4, // text-on   - near white
                    0xFF6E6E6E, // text-dim  - dark mid gray
                    0xFF9A9A9A, // text-off  - mid gray
            };
            // The normal and hover themes share the same colors; the hover theme only adds a
            // translucent white rectangle background. Themes loaded from JSON are built through
            // the parent-inheriting constructor.
            return IThemeApi.get().widgetThemeKeyBuilder("valtavelSlideSwitch", Theme.class)
                    .defaultTheme(of(null, colors))
                    .defaultHoverTheme(of(new Rectangle().color(0x26FFFFFF), colors))
                    .parser(Theme::new)
                    .register();
        }

        private static Theme of(@Nullable IDrawable background, int[] colors) {
            // Reads indices 0 through 7, so the array needs at least eight entries.
            return new Theme(background, colors[0], colors[1], colors[2], colors[3],
                        colors[4], colors[5], colors[6], colors[7]);
        }

        /**
         * Writes entries under the same keys that the JSON constructor of Theme reads, so values
         * set here override the parent theme's values.
         */
        public static class Builder extends WidgetThemeBuilder<Theme, Builder> {

            /**
             * Arguments are in the order off, on, dim, matching the track, trackOn and trackDim
             * fields.
             */
            public Builder track(int off, int on, int dim) {
                add(TRACK, off);
                add(TRACK_ON, on);
                add(TRACK_DIM, dim);
                return this;
            }

            /**
             * Arguments are on first, then off, which is the reverse of the order the track setter
             * uses.
             */
            public Builder knob(int on, int off) {
                add(KNOB, on);
                add(KNOB_OFF, off);
                return this;
            }

            public Builder skins(SkinDrawable track, SkinDrawable knob) {
                SkinDrawable.write(this, TRACK_SKIN, track);
                SkinDrawable.write(this, KNOB_SKIN, knob);
                return this;
            }

            /**
             * Serializes all four sprites together, so a theme set through this method overrides
             * every state and hover sprite at once.
             */
            public Builder sprites(UITexture off, UITexture offHover, UITexture on, UITexture onHover) {
                add(OFF_SPRITE, DrawableSerialization.serialize(off));
                add(OFF_HOVER_SPRITE, DrawableSerialization.serialize(offHover));
                add(ON_SPRITE, DrawableSerialization.serialize(on));
                add(ON_HOVER_SPRITE, DrawableSerialization.serialize(onHover));
                return this;
            }

            /**
             * Arguments are in the order on, dim, off, matching the TEXT_ON, TEXT_DIM and TEXT_OFF
             * keys.
             */
            public Builder text(int on, int dim, int off) {
                add(TEXT_ON, on);
                add(TEXT_DIM, dim);
                add(TEXT_OFF, off);
                return this;
            }
        }
    }

}
