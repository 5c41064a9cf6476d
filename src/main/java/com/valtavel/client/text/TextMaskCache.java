package com.valtavel.client.text;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.shader.Framebuffer;

import org.lwjgl.opengl.GL11;

/**
 * Coverage masks of strings: each is drawn once by the font renderer into an offscreen texture and
 * kept until {@link #clear()}. Only used on the render thread.
 */
public class TextMaskCache {

    private final Map<Key, Mask> masks = new Object2ObjectOpenHashMap<>();

    /**
     * A string drawn white on transparent, {@code padding} pixels in from every edge of its
     * texture, one texel per GUI pixel. The text's top row is at the top of the texture (v = 1).
     */
    public record Mask(Framebuffer buffer, int width, int height, int padding) {

        public int texture() {
            return buffer.field_147617_g;
        }

        public int surfaceWidth() {
            return width + 2 * padding;
        }

        public int surfaceHeight() {
            return height + 2 * padding;
        }

        void close() {
            buffer.func_147608_a();
        }
    }

    private record Key(String text, int padding) {}

    /** The mask of {@code text} with at least {@code padding} pixels around it, or null without framebuffers. */
    public Mask get(String text, float padding) {
        Key key = new Key(text, (int) Math.ceil(padding));
        Mask mask = masks.get(key);
        if (mask == null && OpenGlHelper.func_148822_b()) {
            mask = draw(key);
            masks.put(key, mask);
        }
        return mask;
    }

    /** Deletes every mask; the next get draws them again. */
    public void clear() {
        for (Mask mask : masks.values()) {
            mask.close();
        }
        masks.clear();
    }

    private static Mask draw(Key key) {
        Minecraft mc = Minecraft.func_71410_x();
        FontRenderer font = mc.field_71466_p;
        int width = font.func_78256_a(key.text());
        int height = font.field_78288_b;
        int padding = key.padding();
        Framebuffer buffer = new Framebuffer(width + 2 * padding, height + 2 * padding, false);
        buffer.func_147607_a(GL11.GL_NEAREST);

        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        // Top-down like the GUI, so the text's top lands in the texture's last row.
        GL11.glOrtho(0, width + 2 * padding, height + 2 * padding, 0, -1, 1);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        try {
            buffer.func_147610_a(true);
            GL11.glClearColor(0f, 0f, 0f, 0f);
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
            // Without blending the glyph alpha is written as it is, which makes it the coverage.
            GL11.glDisable(GL11.GL_BLEND);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            font.func_78276_b(key.text(), padding, padding, 0xFFFFFFFF);
        } finally {
            GL11.glPopMatrix();
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glPopMatrix();
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glPopAttrib();
            mc.func_147110_a().func_147610_a(true);
        }
        return new Mask(buffer, width, height, padding);
    }
}
