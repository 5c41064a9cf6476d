/*
 * Builds a blurred copy of the screen behind a world-space square so a frosted disc can be drawn
 * over it. capture projects the square's corners to a padded screen rectangle and copies the main
 * framebuffer into a pair of half-size buffers. It blurs that copy with four alternating
 * horizontal and vertical passes, limited by scissor, then keeps the result's texture id. disc
 * binds that texture for the frosted shader and draws nothing unless the most recent capture
 * succeeded. A failure sets unavailable and frees the buffers, so later captures return false at
 * once. Call close to release the framebuffers.
 */
package com.valtavel.client.fx.screen;

import com.valtavel.ValtaVel;
import com.valtavel.client.shader.ShaderEffect;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.nio.FloatBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.shader.Framebuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Backing-glass layer: captures the already-rendered screen around a point, blurs it, and exposes it
 * for the frosted shader to sample. The blur runs on a half-resolution ping-pong pair, and the GPU only
 * touches the scissored window around the point. Falls back to plain shapes when framebuffer capture is
 * unavailable.
 */
@SideOnly(Side.CLIENT)
public class FxFrostedBackdrop implements AutoCloseable {

    /**
     * In full-resolution pixels. For example du = 2 / 1920, about 0.00104 in texture coordinates
     * on a 1920-wide framebuffer.
     */
    private static final float SAMPLE_STEP = 2f;
    private static final int DOWNSAMPLE = 2;
    /**
     * Pixels of padding added on every side of the projected square before it is clipped to the
     * framebuffer.
     */
    private static final int REGION_MARGIN = 40;

    /**
     * Static scratch buffers shared by every instance. Each windowRegion call clears and refills
     * them.
     */
    private static final FloatBuffer MODELVIEW = BufferUtils.createFloatBuffer(16);
    private static final FloatBuffer PROJECTION = BufferUtils.createFloatBuffer(16);

    private Framebuffer first, second;
    private boolean unavailable;
    private int texture = -1;

    /** Captures and blurs the screen around the square of {@code radius}. */
    public boolean capture(float worldX, float worldY, float radius) {
        // Reset first, so disc paints nothing after a capture that fails or is skipped.
        texture = -1;
        if (unavailable || !OpenGlHelper.func_148822_b()) return false;

        Framebuffer main = Minecraft.func_71410_x().func_147110_a();
        // A negative value in that field is treated as no usable framebuffer to copy from.
        if (main == null || main.field_147616_f < 0) return false;

        int[] region = windowRegion(worldX, worldY, radius, main.field_147621_c, main.field_147618_d);
        if (region == null) return false;

        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_SCISSOR_BIT);
        try {
            GL11.glDisable(GL11.GL_BLEND);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            GL11.glEnable(GL11.GL_TEXTURE_2D);

            // Ceiling division keeps odd sizes covered. A width of 1919 gives (1919 + 1) / 2 =
            // 960.
            ensureSize((main.field_147621_c + DOWNSAMPLE - 1) / DOWNSAMPLE,
                    (main.field_147618_d + DOWNSAMPLE - 1) / DOWNSAMPLE);

            GL11.glEnable(GL11.GL_SCISSOR_TEST);
            int lx = region[0] / DOWNSAMPLE, ly = region[1] / DOWNSAMPLE;
            // Region bounds are inclusive, hence the +1. Region x 100..301 gives lx 50 and a
            // scissor width of 150 - 50 + 1 = 101.
            GL11.glScissor(lx, ly, region[2] / DOWNSAMPLE - lx + 1, region[3] / DOWNSAMPLE - ly + 1);

            float du = SAMPLE_STEP / main.field_147621_c;
            float dv = SAMPLE_STEP / main.field_147618_d;
            // If the blur shader cannot begin on the first pass, the backdrop is switched off from
            // then on and its buffers are freed.
            if (!pass(second, main.field_147617_g, du, 0f)) {
                unavailable = true;
                close();
                return false;
            }
            // Each pass reads the texture the previous one wrote, alternating vertical and
            // horizontal steps. After the fourth pass the result sits in first.
            pass(first, second.field_147617_g, 0f, dv);
            pass(second, first.field_147617_g, du, 0f);
            pass(first, second.field_147617_g, 0f, dv);

            texture = first.field_147617_g;
            return true;
        } catch (RuntimeException e) {
            unavailable = true;
            close();
            ValtaVel.LOG.error("Frosted backdrop is unavailable, using plain shapes", e);
            return false;
        } finally {
            // Runs on success and on failure: rebinds the main framebuffer as the render target
            // and pops the enable and scissor state pushed above.
            main.func_147610_a(true);
            GL11.glPopAttrib();
        }
    }

    /** Paints the captured backdrop across the backdrop's shape. */
    public void disc(float cx, float cy, float radius, int color) {
        // A negative id means the last capture did not produce a texture.
        if (texture < 0) return;
        ShaderEffect shader = FxShaders.FROSTED;
        if (!shader.begin()) return;
        try {
            Minecraft mc = Minecraft.func_71410_x();
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
            // The shader gets the view size, disc centre and radius alongside the bound backdrop
            // texture. The quad covers only the disc's bounding square.
            shader.uniform2f("viewSize", mc.field_71443_c, mc.field_71440_d);
            shader.uniform2f("center", cx, cy);
            shader.uniform1f("radius", radius);
            FxShapes.boundingQuad(cx, cy, radius, color);
        } finally {
            shader.end();
        }
    }

    /** Projects the world-space bounding square to a padded screen scissor rectangle. */
    private static int[] windowRegion(float cx, float cy, float radius, int width, int height) {
        // Clearing resets the position to 0 so each matrix read fills the buffer from the start.
        MODELVIEW.clear();
        PROJECTION.clear();
        GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, MODELVIEW);
        GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, PROJECTION);

        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            // Bit 0 picks the x side and bit 1 the y side: i = 0 gives (-r, -r), 1 gives (+r, -r),
            // 2 gives (-r, +r), 3 gives (+r, +r).
            float x = cx + ((i & 1) == 0 ? -radius : radius);
            float y = cy + ((i & 2) == 0 ? -radius : radius);
            float[] e = transform(MODELVIEW, x, y, 0f, 1f);
            float[] c = transform(PROJECTION, e[0], e[1], e[2], e[3]);
            // A corner on the eye plane cannot be projected; skip the backdrop.
            if (c[3] == 0) return null;
            // Maps normalized device coordinates -1..1 to 0..width. An x of 0.5 on an 800-wide
            // buffer gives (1.5 / 2) * 800 = 600.
            float sx = (c[0] / c[3] + 1f) / 2f * width;
            float sy = (c[1] / c[3] + 1f) / 2f * height;
            minX = Math.min(minX, sx);
            minY = Math.min(minY, sy);
            maxX = Math.max(maxX, sx);
            maxY = Math.max(maxY, sy);
        }
        // Pads by the margin and clamps to the buffer. minX 10 becomes max(0, 10 - 40) = 0.
        int x0 = Math.max(0, (int) Math.floor(minX) - REGION_MARGIN);
        int y0 = Math.max(0, (int) Math.floor(minY) - REGION_MARGIN);
        int x1 = Math.min(width - 1, (int) Math.ceil(maxX) + REGION_MARGIN);
        int y1 = Math.min(height - 1, (int) Math.ceil(maxY) + REGION_MARGIN);
        // Null when the padded square lies wholly off-screen, since then the clamped bounds cross.
        return x0 <= x1 && y0 <= y1 ? new int[] { x0, y0, x1, y1 } : null;
    }

    private static float[] transform(FloatBuffer m, float x, float y, float z, float w) {
        float[] out = new float[4];
        for (int row = 0; row < 4; row++) {
            // The matrix is read column-major, so element (row, col) sits at index col * 4 + row.
            out[row] = m.get(row) * x + m.get(4 + row) * y + m.get(8 + row) * z + m.get(12 + row) * w;
        }
        return out;
    }

    private void ensureSize(int w, int h) {
        // Buffers are reused only while the size matches. Any size change recreates both.
        if (first != null && first.field_147621_c == w && first.field_147618_d == h) return;
        close();
        first = create(w, h);
        second = create(w, h);
    }

    private static Framebuffer create(int w, int h) {
        Framebuffer fb = new Framebuffer(w, h, false);
        // Linear filtering, so samples between texels are blended.
        fb.func_147607_a(GL11.GL_LINEAR);
        return fb;
    }

    /**
     * Returns false only when the blur shader cannot begin. Otherwise it draws the blurred source
     * into target.
     */
    private static boolean pass(Framebuffer target, int source, float du, float dv) {
        ShaderEffect shader = FxShaders.BLUR;
        if (!shader.begin()) return false;
        try {
            target.func_147610_a(true);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, source);
            shader.uniform2f("sampleStep", du, dv);
            // Draws a full-screen quad in clip space with identity matrices.
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glPushMatrix();
            GL11.glLoadIdentity();
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glPushMatrix();
            GL11.glLoadIdentity();
            Tessellator t = Tessellator.field_78398_a;
            t.func_78382_b();
            // The quad's clip-space corners span the whole target with UVs 0..1. The scissor set
            // in capture limits which pixels are actually written.
            t.func_78374_a(-1, -1, 0, 0, 0);
            t.func_78374_a(1, -1, 0, 1, 0);
            t.func_78374_a(1, 1, 0, 1, 1);
            t.func_78374_a(-1, 1, 0, 0, 1);
            t.func_78381_a();
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glPopMatrix();
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glPopMatrix();
            return true;
        } finally {
            shader.end();
        }
    }

    @Override
    public void close() {
        // Fields are nulled afterwards, so a second close does nothing.
        if (first != null) first.func_147608_a();
        if (second != null) second.func_147608_a();
        first = null;
        second = null;
        texture = -1;
    }
}
