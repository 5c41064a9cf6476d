// Stand-in for ModularUI2's theme.WidgetThemeBuilder (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.theme;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.drawable.DrawableSerialization;
import com.cleanroommc.modularui.utils.JsonBuilder;

/** Writes one widget theme's JSON, read back by the key's parser. */
public class WidgetThemeBuilder<T extends WidgetTheme, B extends WidgetThemeBuilder<T, B>> extends JsonBuilder {

    public B background(IDrawable background) {
        return value("background", background);
    }

    public B textColor(int color) {
        add("textColor", color);
        return self();
    }

    protected B value(String key, IDrawable drawable) {
        add(key, DrawableSerialization.serialize(drawable));
        return self();
    }

    @SuppressWarnings("unchecked")
    protected B self() {
        return (B) this;
    }
}
