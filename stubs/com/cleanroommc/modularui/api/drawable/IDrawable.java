// Stand-in for ModularUI2's api.drawable.IDrawable (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.api.drawable;

import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;

/** Something drawn into a rectangle. */
@FunctionalInterface
public interface IDrawable {

    /** Draws nothing, on purpose ("empty" in JSON). */
    IDrawable EMPTY = (context, x, y, width, height, widgetTheme) -> {};
    /** No drawable set ("none" in JSON): a theme reading it falls back to another background. */
    IDrawable NONE = (context, x, y, width, height, widgetTheme) -> {};

    void draw(GuiContext context, int x, int y, int width, int height, WidgetTheme widgetTheme);
}
