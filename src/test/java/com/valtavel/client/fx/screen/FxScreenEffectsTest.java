/*
 * Draws shapes into the started game's framebuffer and reads single pixels back to check them.
 * Before each test the screen is cleared to black under a projection of one unit a pixel with the
 * origin at the top left, so drawing coordinates and rgb reads line up. The shape test runs twice,
 * with the shader flag on and then off. The backdrop test paints a red half and a blue half,
 * captures them and checks the blurred disc over the seam.
 */
package com.valtavel.client.fx.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.OpenGlHelper;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/** Screen shapes and the frosted backdrop drawn into the started game's framebuffer, one unit a pixel. */
class FxScreenEffectsTest {

    private static Minecraft mc;

    @BeforeAll
    static void start() {
        mc = Main.start().mc;
    }

    @BeforeEach
    void blankScreen() {
        mc.func_147110_a().func_147610_a(true);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        // Top and bottom are swapped so y grows downward, the same way rgb counts rows.
        GL11.glOrtho(0, mc.field_71443_c, mc.field_71440_d, 0, -1, 1);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glClearColor(0f, 0f, 0f, 1f);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
        FxShapes.prepareState();
    }

    @Test
    void discAndRingDrawThroughTheirShadersAndAsPolygonsWithShadersOff() {
        try {
            for (boolean shaders : new boolean[] { true, false }) {
                OpenGlHelper.field_148824_g = shaders;
                // Called again because the BeforeEach clear runs once per test, and the second
                // pass needs a black screen too.
                blankScreen();
                FxShapes.disc(100, 100, 20.3f, 0xFFFF0000);
                FxShapes.ring(200, 100, 10, 20, 0xFF00FF00);
                assertEquals(0xFF0000, rgb(100, 100));
                assertEquals(0, rgb(100, 124), "outside the disc's bounding quad corner");
                assertEquals(0, rgb(200, 100), "the ring's hole");
                // The ring spans radii 10 to 20 around (200, 100): x 215 is 15 px out, inside the
                // band, and x 223 is 23 px out, past it.
                assertEquals(0x00FF00, rgb(215, 100));
                assertEquals(0, rgb(223, 100));
                int edge = rgb(120, 100) >> 16;
                // The pixel centre lies 0.2 px past the radius: the shader covers it in part, a polygon not at all.
                assertTrue(shaders ? edge > 0 && edge < 255 : edge == 0, "edge " + edge);
            }
        } finally {
            OpenGlHelper.field_148824_g = true;
        }
    }

    @Test
    void frostedBackdropShowsTheBlurredScreenInsideItsDisc() {
        GL11.glColor4f(1f, 0f, 0f, 1f);
        GL11.glRectf(0, 0, 150, 300);
        GL11.glColor4f(0f, 0f, 1f, 1f);
        GL11.glRectf(150, 0, 300, 300);
        FxFrostedBackdrop backdrop = new FxFrostedBackdrop();
        assertTrue(backdrop.capture(150, 150, 40));
        FxShapes.prepareState();
        backdrop.disc(150, 150, 40, 0x00FFFFFF);

        int mixed = rgb(150, 150);
        assertTrue((mixed >> 16) > 40 && (mixed & 0xFF) > 40, "red and blue blurred together: " + Integer.toHexString(mixed));
        // (100, 150) is 50 px left of the centre, past the 40 px radius, so it keeps the plain
        // red.
        assertEquals(0xFF0000, rgb(100, 150), "outside the disc");
        backdrop.close();
    }

    /** The RGB of the pixel at (x, y), counted from the top left. */
    private static int rgb(int x, int y) {
        ByteBuffer pixel = BufferUtils.createByteBuffer(4);
        GL11.glReadPixels(x, mc.field_71440_d - 1 - y, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixel);
        return (pixel.get(0) & 0xFF) << 16 | (pixel.get(1) & 0xFF) << 8 | pixel.get(2) & 0xFF;
    }
}
