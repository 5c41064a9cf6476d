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
import com.cleanroommc.modularui.widget.Widget;
import com.google.gson.JsonObject;

/// A horizontal rule.
///
/// Its look is the themed **skin**: an optional `valtavelDivider` drawable tinted with `color`.
/// With no skin the widget is a one-pixel gradient line of `color` along its bottom edge.
public class Divider extends Widget<Divider> {

    /// The rule's height, in pixels.
    public static final int HEIGHT = 2;

    /**
     * Defaults to 0, a fully transparent line, until `color` is set.
     */
    private int color;

    /// The rule's color.
    public Divider color(int color) {
        this.color = color;
        return this;
    }

    @Override
    protected WidgetThemeEntry<?> getWidgetThemeInternal(ITheme theme) {
        // A theme without a `valtavelDivider` entry falls back to its fallback entry.
        WidgetThemeEntry<Theme> entry = theme.getWidgetTheme(Theme.KEY);
        return entry != null ? entry : theme.getFallback();
    }

    @Override
    public void draw(ModularGuiContext context, WidgetThemeEntry<?> widgetTheme) {
        // That fallback entry is not a `Theme`, so the registered defaults are used instead; their
        // skin is null, which gives the plain line.
        var divider = widgetTheme.getTheme() instanceof Theme applied ? applied : Theme.KEY.getDefaultValue();
        int width = getArea().w();
        int height = getArea().h();
        if (divider.skin != null) {
            divider.skin.draw(0, 0, width, height, color);
        } else {
            // One row at the bottom edge; the alternating `color` and 0 arguments produce the
            // gradient.
            GuiDraw.drawRect(0, height - 1, width, 1, color, 0, color, 0);
        }
    }

    /// Themed rule: an optional `skin` drawn in place of the plain line.
    public static class Theme extends WidgetTheme {

        public static final String SKIN = "skin";

        /// Default size used when a theme omits the widget entry.
        private static final int DEFAULT_SIZE = 18;

        /**
         * The same defaults serve as both the normal and the hover theme.
         */
        public static final WidgetThemeKey<Theme> KEY = register(new Theme());

        public final SkinDrawable skin;

        private Theme() {
            // The defaults have no background drawable and no skin.
            super(DEFAULT_SIZE, DEFAULT_SIZE, null, Color.WHITE.main, Color.WHITE.main, false, Color.WHITE.main);
            this.skin = null;
        }

        public Theme(Theme parent, JsonObject json, JsonObject fallback) {
            super(parent, json, fallback);
            // The parent's skin is passed in as the fallback for when this JSON gives none.
            this.skin = SkinDrawable.read(json, SKIN, parent.skin);
        }

        private static WidgetThemeKey<Theme> register(Theme defaults) {
            return IThemeApi.get().widgetThemeKeyBuilder("valtavelDivider", Theme.class)
                    .defaultTheme(defaults)
                    .defaultHoverTheme(defaults)
                    .parser((parent, json, fallback) -> new Theme((Theme) parent, json, fallback))
                    .register();
        }

        public static class Builder extends WidgetThemeBuilder<Theme, Builder> {

            public Builder skin(SkinDrawable skin) {
                // This writes under the same `SKIN` key that the parser reads.
                SkinDrawable.write(this, SKIN, skin);
                return this;
            }
        }
    }
}
