// Stand-in for ModularUI2's widgets.ScrollingTextWidget (mui-core): a text line that scrolls while hovered when too wide.
package com.cleanroommc.modularui.widgets;

import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.drawable.text.TextRenderer;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.theme.WidgetThemeEntry;
import com.cleanroommc.modularui.utils.Alignment;
import com.cleanroommc.modularui.widget.Widget;

import net.minecraft.client.Minecraft;

public class ScrollingTextWidget extends Widget<ScrollingTextWidget> {

    /** Scroll speed in pixels per second. */
    private static final float SPEED = 20;

    private final IKey key;
    private float scale = 1;
    private Integer color;
    private Alignment alignment = Alignment.CenterLeft;
    private long hoverStart;

    public ScrollingTextWidget(IKey key) {
        this.key = key;
    }

    public ScrollingTextWidget scale(float scale) {
        this.scale = scale;
        return this;
    }

    public ScrollingTextWidget color(int color) {
        this.color = color;
        return this;
    }

    public ScrollingTextWidget alignment(Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    @Override
    public void draw(ModularGuiContext context, WidgetThemeEntry<?> widgetTheme) {
        WidgetTheme theme = activeTheme(widgetTheme);
        String text = key.getFormatted();
        TextRenderer renderer = TextRenderer.SHARED;
        renderer.setScale(scale);
        renderer.setShadow(theme != null && theme.getTextShadow());
        renderer.setColor(color != null ? color : theme != null ? theme.getTextColor() : 0xFFFFFFFF);
        int w = getArea().w(), h = getArea().h();
        float overflow = renderer.getWidth(text) - w;
        if (overflow <= 0) {
            renderer.setAlignment(alignment, w, h);
            renderer.setPos(0, 0);
            renderer.drawSimple(text);
            return;
        }
        long now = Minecraft.func_71386_F();
        if (!isHovering()) hoverStart = now;
        // Runs to the end, waits a second, and starts again.
        float cycle = overflow / SPEED + 1;
        float shift = Math.min(overflow, ((now - hoverStart) / 1000f % cycle) * SPEED);
        context.pushScissor(absX(), absY(), w, h);
        renderer.setAlignment(new Alignment(0, alignment.y), -1, h);
        renderer.setPos(Math.round(-shift), 0);
        renderer.drawSimple(text);
        context.popScissor();
    }
}
