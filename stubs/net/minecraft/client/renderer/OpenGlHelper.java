// Stand-in for Minecraft 1.7.10's net.minecraft.client.renderer.OpenGlHelper (host): only what ValtaVel calls.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.ContextCapabilities;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GLContext;

/** func_77474_a reads the context's capabilities; call it once a Display exists (until then shaders and framebuffers are off). */
public class OpenGlHelper {
    public static final int field_77478_a = GL13.GL_TEXTURE0;
    public static final int field_77476_b = GL13.GL_TEXTURE1;
    public static boolean field_148824_g;
    public static float lastBrightnessX, lastBrightnessY;
    private static boolean framebufferSupported, separateBlend;

    public static void func_77474_a() {
        ContextCapabilities caps = GLContext.getCapabilities();
        field_148824_g = caps.OpenGL20;
        framebufferSupported = caps.OpenGL30 || caps.GL_EXT_framebuffer_object;
        separateBlend = caps.OpenGL14;
    }

    /**
     * Reports only whether the context supports framebuffers, unlike Minecraft, which also
     * requires the framebuffer option in the game settings to be on.
     */
    public static boolean func_148822_b() {
        return framebufferSupported;
    }

    public static void func_148821_a(int srcColor, int dstColor, int srcAlpha, int dstAlpha) {
        if (separateBlend) GL14.glBlendFuncSeparate(srcColor, dstColor, srcAlpha, dstAlpha);
        else GL11.glBlendFunc(srcColor, dstColor);
    }

    public static void func_77473_a(int texture) {
        GL13.glActiveTexture(texture);
    }

    public static void func_77472_b(int texture) {
        GL13.glClientActiveTexture(texture);
    }

    public static void func_77475_a(int target, float x, float y) {
        GL13.glMultiTexCoord2f(target, x, y);
        if (target == field_77476_b) {
            lastBrightnessX = x;
            lastBrightnessY = y;
        }
    }
}
