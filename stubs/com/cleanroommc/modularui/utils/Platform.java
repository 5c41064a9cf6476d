// Stand-in for ModularUI2's utils.Platform (mui-core): GL set-up for textured, coloured and text drawing.
package com.cleanroommc.modularui.utils;

import com.cleanroommc.modularui.drawable.BufferBuilder;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class Platform {

    public enum DrawMode {
        QUADS(GL11.GL_QUADS);

        public final int glMode;

        DrawMode(int glMode) {
            this.glMode = glMode;
        }
    }

    public enum VertexFormat { POS_TEX, POS_COLOR }

    public static void setupDrawTex(boolean blend) {
        GlStateManager.enableTexture2D();
        if (blend) GlStateManager.enableBlend();
        else GlStateManager.disableBlend();
    }

    public static void setupDrawTex(ResourceLocation texture, boolean blend) {
        setupDrawTex(blend);
        Minecraft.func_71410_x().field_71446_o.func_110577_a(texture);
    }

    public static void setupDrawColor() {
        GlStateManager.disableTexture2D();
        GlStateManager.enableBlend();
        GL11.glShadeModel(GL11.GL_SMOOTH);
    }

    public static void setupDrawFont() {
        GlStateManager.enableTexture2D();
        GlStateManager.enableBlend();
        GlStateManager.color(1, 1, 1, 1);
    }

    /** Collects the vertices {@code drawing} adds, then draws them through the Tessellator. */
    public static void startDrawing(DrawMode mode, VertexFormat format, Consumer<BufferBuilder> drawing) {
        Tessellator tessellator = Tessellator.field_78398_a;
        // The format argument is ignored here; ModularUI2 begins the buffer with that vertex
        // format.
        tessellator.func_78371_b(mode.glMode);
        drawing.accept(new BufferBuilder(tessellator));
        tessellator.func_78381_a();
    }
}
