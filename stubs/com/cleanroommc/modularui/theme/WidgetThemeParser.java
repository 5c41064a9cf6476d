// Stand-in for ModularUI2's theme.WidgetThemeParser (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.theme;

import com.google.gson.JsonObject;

/** Reads a widget theme from its JSON over a parent widget theme; {@code fallback} is the theme's top level. */
@FunctionalInterface
public interface WidgetThemeParser<T extends WidgetTheme> {

    T parse(T parent, JsonObject json, JsonObject fallback);
}
