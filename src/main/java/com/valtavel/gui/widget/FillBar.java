/*
 * A widget that paints a horizontal bar whose filled length follows a ratio, read from a supplier
 * on every draw. The nested Theme holds track and fill colours and optional skins, and is
 * registered under a widget theme key with a default instance. When drawing, the widget looks up
 * that entry in the active theme and uses the theme's fallback if it is missing. It draws skins
 * only when both are set, otherwise flat rectangles. Theme.Builder writes the same JSON keys that
 * the Theme JSON constructor reads, so built themes parse back into these fields.
 */
package com.valtavel.gui.widget;

import com.cleanroommc.modularui.api.ITheme;
import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.drawable.GuiDraw;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.theme.WidgetThemeBuilder;
import com.cleanroommc.modularui.theme.WidgetThemeEntry;
import com.cleanroommc.modularui.theme.WidgetThemeKey;
import com.cleanroommc.modularui.utils.Color;
import com.cleanroommc.modularui.utils.JsonHelper;
import com.cleanroommc.modularui.widget.Widget;
import com.google.gson.JsonObject;
import com.valtavel.utils.MathUtils;

import java.util.function.DoubleSupplier;

import org.jetbrains.annotations.Nullable;

/** A generic horizontal fill bar driven by a 0..1 ratio supplier. */
public class FillBar extends Widget<FillBar> {

    /**
     * The default supplier yields 0, so a bar with no value set draws only its track.
     */
    private DoubleSupplier value = () -> 0d;

    public FillBar value(DoubleSupplier value) {
        this.value = value;
        return this;
    }

    /** Filled pixel width of a value clamped to [0..1] across a width (0 for NaN). */
    public static int filledWidth(double value, int width) {
        // NaN is mapped to 0 before clamping. The result is rounded, not floored: 0.25 across 10
        // px gives round(2.5) = 3, a value of 1.7 is clamped to 1 and gives the full width, and
        // -0.3 gives 0.
        double ratio = Double.isNaN(value) ? 0 : MathUtils.clampUnit(value);
        return (int) Math.round(ratio * width);
    }

    @Override
    protected WidgetThemeEntry<?> getWidgetThemeInternal(ITheme theme) {
        // A theme with no entry for this key yields null, so the fallback is returned instead.
        WidgetThemeEntry<Theme> widgetTheme = theme.getWidgetTheme(Theme.KEY);
        return widgetTheme != null ? widgetTheme : theme.getFallback();
    }

    @Override
    public void draw(ModularGuiContext context, WidgetThemeEntry<?> widgetTheme) {
        // Any other theme object, such as the fallback, uses the registered default colours, so
        // draw never fails on a foreign theme.
        Theme colors = widgetTheme.getTheme() instanceof Theme theme ? theme : Theme.KEY.getDefaultValue();
        int width = getArea().w(), height = getArea().h();
        // The skin path needs both skins; a theme with only one skin set is drawn as flat
        // rectangles.
        if (colors.trackSkin != null && colors.fillSkin != null) {
            colors.trackSkin.draw(0, 0, width, height, 0);
            // The fill sits inside a 1 px inset on every side, so it spans width - 2 at most. With
            // width 52 and value 0.5 it is 25 px wide, starting at x = 1.
            int filled = filledWidth(value.getAsDouble(), width - 2);
            // A zero-width fill is skipped rather than drawn.
            if (filled > 0)
                colors.fillSkin.draw(1, 1, filled, height - 2, colors.fill);
            // Returning here keeps the flat rectangles below from painting over the skins.
            return;
        }
        // Without skins, the fill has no inset and covers the full area of the track.
        GuiDraw.drawRect(0, 0, width, height, colors.track);
        int filled = filledWidth(value.getAsDouble(), width);
        if (filled > 0)
            GuiDraw.drawRect(0, 0, filled, height, colors.fill);
    }

    public static class Theme extends WidgetTheme {

        public static final String TRACK = "trackColor";
        public static final String FILL = "fillColor";
        public static final String TRACK_SKIN = "trackSkin";
        public static final String FILL_SKIN = "fillSkin";

        private static final int DEFAULT_SIZE = 18;
        /**
         * Registration runs during static initialisation of Theme, so KEY exists as soon as the
         * class loads. The default instance has no skins.
         */
        public static final WidgetThemeKey<Theme> KEY = register(new Theme(-14013906, -2236963));

        /** Track colour. */
        public final int track;
        /** Fill colour. */
        public final int fill;
        /** Skin drawn for the track when both skins are set, else a flat {@link #track} rectangle. */
        @Nullable
        public final SkinDrawable trackSkin;
        /** Skin drawn for the fill when both skins are set, else a flat {@link #fill} rectangle. */
        @Nullable
        public final SkinDrawable fillSkin;

        public Theme(int track, int fill) {
            // Root themes built from colours use an 18 by 18 default size and no skins.
            super(DEFAULT_SIZE, DEFAULT_SIZE, null, Color.WHITE.main, Color.WHITE.main, false, Color.WHITE.main);
            this.track = track;
            this.fill = fill;
            this.trackSkin = null;
            this.fillSkin = null;
        }

        public Theme(Theme parent, JsonObject json, JsonObject overlay) {
            super(parent, json, overlay);
            // Each key that is absent from the JSON inherits the parent's value, and this applies
            // to both colours and skins.
            this.track = JsonHelper.getColor(json, parent.track, TRACK);
            this.fill = JsonHelper.getColor(json, parent.fill, FILL);
            this.trackSkin = SkinDrawable.read(json, TRACK_SKIN, parent.trackSkin);
            this.fillSkin = SkinDrawable.read(json, FILL_SKIN, parent.fillSkin);
        }

        private static WidgetThemeKey<Theme> register(Theme defaultTheme) {
            // The same default is used for normal and hover states, and the parser builds each
            // child theme from its parent with the JSON constructor.
            return IThemeApi.get().widgetThemeKeyBuilder("valtavelFillBar", Theme.class)
                    .defaultTheme(defaultTheme)
                    .defaultHoverTheme(defaultTheme)
                    .parser((parent, json, overlay) -> new Theme((Theme) parent, json, overlay))
                    .register();
        }

        public static class Builder extends WidgetThemeBuilder<Theme, Builder> {

            /**
             * These keys are the ones the JSON constructor reads for the two colours.
             */
            public Builder colors(int track, int fill) {
                add(TRACK, track);
                add(FILL, fill);
                return this;
            }

            public Builder skins(SkinDrawable track, SkinDrawable fill) {
                SkinDrawable.write(this, TRACK_SKIN, track);
                SkinDrawable.write(this, FILL_SKIN, fill);
                return this;
            }
        }
    }
}
