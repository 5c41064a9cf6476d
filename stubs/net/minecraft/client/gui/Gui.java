// Stand-in for Minecraft 1.7.10's net.minecraft.client.gui.Gui (host): only what ValtaVel calls.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.opengl.GL11;

/**
 * Only the gradient fill, at depth 0; Minecraft's Gui has more helpers and draws at its zLevel.
 */
public class Gui {
    /** drawGradientRect: ARGB top colour to bottom colour. */
    protected void func_73733_a(int left, int top, int right, int bottom, int topColor, int bottomColor) {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glShadeModel(GL11.GL_SMOOTH);
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        t.func_78384_a(topColor & 0xFFFFFF, topColor >>> 24);
        t.func_78377_a(right, top, 0);
        t.func_78377_a(left, top, 0);
        t.func_78384_a(bottomColor & 0xFFFFFF, bottomColor >>> 24);
        t.func_78377_a(left, bottom, 0);
        t.func_78377_a(right, bottom, 0);
        t.func_78381_a();
        GL11.glShadeModel(GL11.GL_FLAT);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }
}
