// Stand-in for ModularUI2's api.drawable.IKey (mui-core): a text, plain, translated or computed when read; drawn centred.
package com.cleanroommc.modularui.api.drawable;

import com.cleanroommc.modularui.drawable.text.TextRenderer;
import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.utils.Alignment;

import java.util.function.Supplier;

import net.minecraft.util.StatCollector;

public interface IKey extends IDrawable {

    IKey EMPTY = str("");

    static IKey str(String text) {
        return () -> text;
    }

    /** Translated through the host's StatCollector each time it is read. */
    static IKey lang(String key, Object... args) {
        return args.length == 0 ? () -> StatCollector.func_74838_a(key) : () -> StatCollector.func_74837_a(key, args);
    }

    static IKey dynamic(Supplier<String> text) {
        return text::get;
    }

    String get();

    default String getFormatted() {
        return get();
    }

    @Override
    default void draw(GuiContext context, int x, int y, int width, int height, WidgetTheme widgetTheme) {
        TextRenderer renderer = TextRenderer.SHARED;
        renderer.setScale(1);
        renderer.setColor(widgetTheme == null ? 0xFFFFFFFF : widgetTheme.getTextColor());
        renderer.setShadow(widgetTheme == null || widgetTheme.getTextShadow());
        renderer.setAlignment(Alignment.Center, width, height);
        renderer.setPos(x, y);
        renderer.drawCut(getFormatted());
    }
}
