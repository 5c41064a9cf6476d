// Stand-in for ModularUI2's drawable.GuiDraw (mui-core): rectangles and textured quads through the Tessellator.
package com.cleanroommc.modularui.drawable;

import com.cleanroommc.modularui.utils.GlStateManager;
import com.cleanroommc.modularui.utils.Platform;

import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class GuiDraw {

    public static void drawRect(float x, float y, float w, float h, int color) {
        drawRect(x, y, w, h, color, color, color, color);
    }

    /** A rectangle with one colour per corner: top left, top right, bottom left, bottom right. */
    public static void drawRect(float x, float y, float w, float h, int topLeft, int topRight, int bottomLeft, int bottomRight) {
        Platform.setupDrawColor();
        Platform.startDrawing(Platform.DrawMode.QUADS, Platform.VertexFormat.POS_COLOR, buffer -> {
            buffer.color(topLeft).pos(x, y, 0).endVertex();
            buffer.color(bottomLeft).pos(x, y + h, 0).endVertex();
            buffer.color(bottomRight).pos(x + w, y + h, 0).endVertex();
            buffer.color(topRight).pos(x + w, y, 0).endVertex();
        });
        GL11.glShadeModel(GL11.GL_FLAT);
        GlStateManager.enableTexture2D();
        GlStateManager.color(1, 1, 1, 1);
    }

    public static void drawTexture(BufferBuilder buffer, float x0, float y0, float x1, float y1,
                                   float u0, float v0, float u1, float v1, float z) {
        buffer.pos(x0, y1, z).tex(u0, v1).endVertex();
        buffer.pos(x1, y1, z).tex(u1, v1).endVertex();
        buffer.pos(x1, y0, z).tex(u1, v0).endVertex();
        buffer.pos(x0, y0, z).tex(u0, v0).endVertex();
    }

    /** Repeats the uv rectangle every tileWidth x tileHeight pixels; the last row and column are cut. */
    public static void drawTiledTexture(BufferBuilder buffer, float x, float y, float w, float h,
                                        float u0, float v0, float u1, float v1, int tileWidth, int tileHeight, float z) {
        if (tileWidth <= 0 || tileHeight <= 0) {
            drawTexture(buffer, x, y, x + w, y + h, u0, v0, u1, v1, z);
            return;
        }
        for (float ty = 0; ty < h; ty += tileHeight) {
            float th = Math.min(tileHeight, h - ty);
            for (float tx = 0; tx < w; tx += tileWidth) {
                float tw = Math.min(tileWidth, w - tx);
                drawTexture(buffer, x + tx, y + ty, x + tx + tw, y + ty + th,
                        u0, v0, u0 + (u1 - u0) * tw / tileWidth, v0 + (v1 - v0) * th / tileHeight, z);
            }
        }
    }

    public static void drawTexture(ResourceLocation texture, float x0, float y0, float x1, float y1,
                                   float u0, float v0, float u1, float v1, boolean blend) {
        Platform.setupDrawTex(texture, blend);
        Platform.startDrawing(Platform.DrawMode.QUADS, Platform.VertexFormat.POS_TEX,
                buffer -> drawTexture(buffer, x0, y0, x1, y1, u0, v0, u1, v1, 0));
    }
}
