// Stand-in for ModularUI2's tooltip (mui-core): lines shown in a box beside the mouse while a widget is hovered.
package com.cleanroommc.modularui.screen;

import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.drawable.GuiDraw;
import com.cleanroommc.modularui.utils.Platform;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;

public class RichTooltip {

    /**
     * This stub holds only strings and keys, while ModularUI2's RichTooltip can also hold
     * drawables among its lines.
     */
    private final List<Object> lines = new ArrayList<>();

    public RichTooltip addLine(String line) {
        lines.add(line);
        return this;
    }

    public RichTooltip addLine(IKey line) {
        lines.add(line);
        return this;
    }

    public List<String> getLines() {
        List<String> text = new ArrayList<>();
        for (Object line : lines) text.add(line instanceof IKey key ? key.getFormatted() : (String) line);
        return text;
    }

    public boolean isEmpty() {
        return lines.isEmpty();
    }

    /** Draws the box right of and below the mouse, kept on the screen. */
    public void draw(int mouseX, int mouseY, int screenWidth, int screenHeight) {
        FontRenderer font = Minecraft.func_71410_x().field_71466_p;
        List<String> text = getLines();
        int width = 0;
        for (String line : text) width = Math.max(width, font.func_78256_a(line));
        int height = text.size() * (font.field_78288_b + 1) + 5;
        int x = Math.max(0, Math.min(mouseX + 12, screenWidth - width - 8));
        int y = Math.max(0, Math.min(mouseY - 12, screenHeight - height - 4));
        GuiDraw.drawRect(x - 3, y - 3, width + 6, height + 2, 0xF0100010);
        GuiDraw.drawRect(x - 2, y - 2, width + 4, height, 0x505000FF);
        GuiDraw.drawRect(x - 1, y - 1, width + 2, height - 2, 0xF0100010);
        Platform.setupDrawFont();
        for (String line : text) {
            font.func_85187_a(line, x, y, 0xFFFFFFFF, true);
            y += font.field_78288_b + 1;
        }
    }
}
