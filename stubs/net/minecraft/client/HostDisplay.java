// Host stand-in helper (no Minecraft class): the one LWJGL Display that the launcher and GL-using tests share.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.renderer.OpenGlHelper;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class HostDisplay {
    /**
     * Opens the window once (later calls reuse it), reads the GL capabilities into OpenGlHelper, sets the game's alpha
     * test function, and makes the Minecraft singleton with its game folder if none exists. GL calls must stay on this
     * thread.
     */
    public static synchronized Minecraft open(int width, int height, String title, File gameDir) {
        if (!Display.isCreated()) {
            // java.awt only rasterises off-screen here (the font); no AWT thread may share the X display with LWJGL.
            System.setProperty("java.awt.headless", "true");
            try {
                Display.setDisplayMode(new DisplayMode(width, height));
                Display.setTitle(title);
                Display.setResizable(true);
                Display.create();
            } catch (LWJGLException e) {
                throw new IllegalStateException("Cannot open the LWJGL display (is DISPLAY set?)", e);
            }
            OpenGlHelper.func_77474_a();
            GL11.glAlphaFunc(GL11.GL_GREATER, 0.1F);
        }
        Minecraft mc = Minecraft.func_71410_x();
        return mc != null ? mc : new Minecraft(gameDir, Display.getWidth(), Display.getHeight());
    }

    /** For tests: the shared display at 854 x 480. */
    public static Minecraft forTests() {
        return open(854, 480, "ValtaVel test", new File("."));
    }
}
