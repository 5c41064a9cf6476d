// Stand-in for ModularUI2's drawable.text.TextRenderer (mui-core): one scaled, aligned line measured with the host FontRenderer.
package com.cleanroommc.modularui.drawable.text;

import com.cleanroommc.modularui.utils.Alignment;
import com.cleanroommc.modularui.utils.Platform;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;

import org.lwjgl.opengl.GL11;

public class TextRenderer {

    public static final TextRenderer SHARED = new TextRenderer();

    private float scale = 1;
    private boolean shadow;
    private int color = 0xFFFFFFFF;
    private Alignment alignment = Alignment.TopLeft;
    private float maxWidth = -1, maxHeight = -1;
    private int x, y;

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** The box the text is aligned in; a size of -1 or less means unbounded on that axis. */
    public void setAlignment(Alignment alignment, float maxWidth, float maxHeight) {
        this.alignment = alignment;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public void setPos(int x, int y) {
        this.x = x;
        this.y = y;
    }

    private static FontRenderer font() {
        return Minecraft.func_71410_x().field_71466_p;
    }

    public float getWidth(String text) {
        return font().func_78256_a(text) * scale;
    }

    public float getFontHeight() {
        return (font().field_78288_b - 1) * scale;
    }

    /** Draws the text aligned in the box. */
    public void drawSimple(String text) {
        float left = x + (maxWidth > 0 ? (maxWidth - getWidth(text)) * alignment.x : 0);
        float top = y + (maxHeight > 0 ? (maxHeight - getFontHeight()) * alignment.y : 0);
        Platform.setupDrawFont();
        GL11.glPushMatrix();
        GL11.glTranslatef(left, top, 0);
        GL11.glScalef(scale, scale, 1);
        font().func_85187_a(text, 0, 0, color, shadow);
        GL11.glPopMatrix();
    }

    /** Draws the text cut to the box width, aligned in the box. */
    public void drawCut(String text) {
        if (maxWidth > 0 && getWidth(text) > maxWidth) {
            text = font().func_78269_a(text, (int) (maxWidth / scale));
        }
        drawSimple(text);
    }
}
