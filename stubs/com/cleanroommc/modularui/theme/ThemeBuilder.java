// Stand-in for ModularUI2's theme.ThemeBuilder (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.theme;

import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.drawable.DrawableSerialization;
import com.cleanroommc.modularui.utils.JsonBuilder;

/**
 * Writes a theme's JSON: "parent", top-level defaults ("color", "textColor", "textShadow") and one object per
 * widget theme key under its full name, its hover look under "name:hover".
 */
public class ThemeBuilder<B extends ThemeBuilder<B>> extends JsonBuilder {

    private static final String HOVER = ":hover";

    private final String id;

    public ThemeBuilder(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public B parent(String parent) {
        add("parent", parent);
        return self();
    }

    public B defaultColor(int color) {
        add("color", color);
        return self();
    }

    public B defaultTextColor(int color) {
        add("textColor", color);
        return self();
    }

    public B defaultTextShadow(boolean shadow) {
        add("textShadow", shadow);
        return self();
    }

    public B background(WidgetThemeKey<?> key, IDrawable background) {
        return set(key.getFullName(), new JsonBuilder().add("background", DrawableSerialization.serialize(background)));
    }

    public B hoverBackground(WidgetThemeKey<?> key, IDrawable background) {
        return set(key.getFullName() + HOVER,
                new JsonBuilder().add("background", DrawableSerialization.serialize(background)));
    }

    public B textColor(WidgetThemeKey<?> key, int color) {
        return set(key.getFullName(), new JsonBuilder().add("textColor", color));
    }

    public B textHoverColor(WidgetThemeKey<?> key, int color) {
        return set(key.getFullName() + HOVER, new JsonBuilder().add("textColor", color));
    }

    public B textShadow(WidgetThemeKey<?> key, boolean shadow) {
        return set(key.getFullName(), new JsonBuilder().add("textShadow", shadow));
    }

    public B textHoverShadow(WidgetThemeKey<?> key, boolean shadow) {
        return set(key.getFullName() + HOVER, new JsonBuilder().add("textShadow", shadow));
    }

    public B itemSlotHoverColor(int color) {
        return set(IThemeApi.ITEM_SLOT.getFullName(), new JsonBuilder().add("slotHoverColor", color));
    }

    public B textFieldMarkedColor(int color) {
        return set(IThemeApi.TEXT_FIELD.getFullName(), new JsonBuilder().add("markedColor", color));
    }

    public B textFieldHintColor(int color) {
        return set(IThemeApi.TEXT_FIELD.getFullName(), new JsonBuilder().add("hintColor", color));
    }

    /** Replaces the key's whole object with the builder's JSON. */
    public B widgetTheme(WidgetThemeKey<?> key, WidgetThemeBuilder<?, ?> builder) {
        add(key.getFullName(), builder.getJson().deepCopy());
        return self();
    }

    /** Replaces the key's whole hover object with the builder's JSON. */
    public B widgetThemeHover(WidgetThemeKey<?> key, WidgetThemeBuilder<?, ?> builder) {
        add(key.getFullName() + HOVER, builder.getJson().deepCopy());
        return self();
    }

    private B set(String name, JsonBuilder values) {
        mergeAdd(name, values);
        return self();
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }
}
