package com.valtavel.client.fx.screen;

import com.valtavel.client.fx.FxAngle;
import com.valtavel.client.shader.ShaderEffect;
import com.valtavel.utils.ColorMath;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.opengl.GL11;

/**
 * Antialiased 2D shapes — disc, glow, ring, annulus sector and line segment. Each is drawn as a
 * quad covering the shape, evaluated by a shader program. Where the shader program cannot be
 * bound, the same shapes are emitted as polygons instead.
 *
 * <p>Coordinates are in screen pixels.
 */
@SideOnly(Side.CLIENT)
public class FxShapes {

    /** Padding (px) added around the shapes' bounding quads. */
    private static final float QUAD_MARGIN = 2.0f;

    /**
     * Slice count for the polygon fallbacks. 64 slices step the angle by 2π/64, about 0.098 rad
     * (5.625°).
     */
    private static final int FALLBACK_SEGMENTS = 64;

    /**
     * Sets up the GL state these shapes assume: no texturing, alpha test, depth test, culling or
     * lighting; standard alpha blending, smooth shading and a white colour.
     */
    public static void prepareState() {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        OpenGlHelper.func_148821_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glShadeModel(GL11.GL_SMOOTH);
        GL11.glColor4f(1f, 1f, 1f, 1f);
    }

    /** Filled antialiased circle of radius {@code r} centred at (x, y). */
    public static void disc(float x, float y, float r, int argb) {
        ShaderEffect shader = FxShaders.DISC;
        // When begin() fails, the same shape is drawn as polygons below. The finally block always
        // calls end(), even if a uniform or the quad throws. The return keeps the fallback from
        // drawing the shape a second time.
        if (shader.begin()) {
            try {
                shader.uniform2f("center", x, y);
                shader.uniform1f("radius", r);
                // The quad reaches QUAD_MARGIN past the radius so the antialiased edge stays
                // inside it. For example, r = 10 gives a 24 x 24 quad.
                boundingQuad(x, y, r, argb);
            } finally {
                shader.end();
            }
            return;
        }
        fan(x, y, r, argb, argb);
    }

    /**
     * Soft glow: full {@code argb} at the centre fading to fully transparent colour at radius
     * {@code r}.
     */
    public static void glow(float x, float y, float r, int argb) {
        ShaderEffect shader = FxShaders.GLOW;
        if (shader.begin()) {
            try {
                shader.uniform2f("center", x, y);
                shader.uniform1f("radius", r);
                boundingQuad(x, y, r, argb);
            } finally {
                shader.end();
            }
            return;
        }
        // The rim keeps the RGB but has zero alpha, so the fan fades to a transparent edge.
        fan(x, y, r, argb, argb & 0x00FFFFFF);
    }

    /** Full ring: the antialiased band between radii {@code inner} and {@code outer}. */
    public static void ring(float x, float y, float inner, float outer, int argb) {
        ShaderEffect shader = FxShaders.RING;
        if (shader.begin()) {
            try {
                shader.uniform2f("center", x, y);
                shader.uniform1f("innerRadius", inner);
                shader.uniform1f("outerRadius", outer);
                boundingQuad(x, y, outer, argb);
            } finally {
                shader.end();
            }
            return;
        }
        // One full turn, from angle 0 with a sweep of 2π.
        band(x, y, inner, outer, 0f, FxAngle.TAU, argb);
    }

    /**
     * Annulus sector — the antialiased band between radii {@code inner} and {@code outer},
     * spanning {@code centerAngle ± halfRange}. A full-circle range defers to {@link #ring}.
     */
    public static void sector(float x, float y, float inner, float outer, float centerAngle,
                              float halfRange, int argb) {
        // This runs before any shader is bound, so a full range always takes the ring path (shader
        // or band).
        if (FxAngle.fullTurn(halfRange)) {
            ring(x, y, inner, outer, argb);
            return;
        }

        ShaderEffect shader = FxShaders.SECTOR;
        if (shader.begin()) {
            try {
                shader.uniform2f("center", x, y);
                shader.uniform1f("innerRadius", inner);
                shader.uniform1f("outerRadius", outer);
                shader.uniform1f("centerAngle", centerAngle);
                shader.uniform1f("halfRange", halfRange);
                boundingQuad(x, y, outer, argb);
            } finally {
                shader.end();
            }
            return;
        }
        // The fallback starts at the low edge of the range and sweeps twice the half range. For
        // example, centre 1.0 with half range 0.5 covers 0.5 to 1.5.
        band(x, y, inner, outer, centerAngle - halfRange, halfRange * 2f, argb);
    }

    /** Line segment of width {@code lineWidth} from (x0, y0) to (x1, y1). */
    public static void segment(float x0, float y0, float x1, float y1, float lineWidth,
                               int argb) {
        ShaderEffect shader = FxShaders.SEGMENT;
        if (shader.begin()) {
            try {
                shader.uniform2f("from", x0, y0);
                shader.uniform2f("to", x1, y1);
                shader.uniform1f("lineWidth", lineWidth);
                // The endpoints' bounding box grows by half the width plus the margin. For
                // example, width 4 gives a pad of 4.
                float pad = lineWidth / 2f + QUAD_MARGIN;
                quad(Math.min(x0, x1) - pad, Math.min(y0, y1) - pad,
                    Math.max(x0, x1) + pad, Math.max(y0, y1) + pad, argb);
            } finally {
                shader.end();
            }
            return;
        }

        float dx = x1 - x0;
        float dy = y1 - y0;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        // A zero-length segment has no direction, so nothing is drawn. This also avoids dividing
        // by zero below.
        if (len <= 0f) {
            return;
        }
        // (-dy, dx) is perpendicular to the segment, scaled to half the width. For example,
        // (0,0)→(10,0) with width 4 gives n = (0, 2).
        float nx = -dy / len * lineWidth / 2f;
        float ny = dx / len * lineWidth / 2f;

        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        ColorMath.tessellateArgb(t, argb);
        // The corners go around the rectangle in order: one side of the line, then back along the
        // other.
        t.func_78377_a(x0 + nx, y0 + ny, 0.0D);
        t.func_78377_a(x1 + nx, y1 + ny, 0.0D);
        t.func_78377_a(x1 - nx, y1 - ny, 0.0D);
        t.func_78377_a(x0 - nx, y0 - ny, 0.0D);
        t.func_78381_a();
    }

    /** The quad the shaders run over: the shape's bounding box plus margin. */
    static void boundingQuad(float x, float y, float radius, int argb) {
        // The square is centred on (x, y) with half-side radius + QUAD_MARGIN.
        float pad = radius + QUAD_MARGIN;
        quad(x - pad, y - pad, x + pad, y + pad, argb);
    }

    /**
     * The corners go around the perimeter. prepareState disables culling, so winding direction
     * does not matter.
     */
    private static void quad(float x0, float y0, float x1, float y1, int argb) {
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        ColorMath.tessellateArgb(t, argb);
        t.func_78377_a(x0, y0, 0.0D);
        t.func_78377_a(x0, y1, 0.0D);
        t.func_78377_a(x1, y1, 0.0D);
        t.func_78377_a(x1, y0, 0.0D);
        t.func_78381_a();
    }

    /** Fallback disc fan; {@code edgeArgb} lets {@link #glow} fade to a transparent rim. */
    private static void fan(float x, float y, float radius, int centerArgb, int edgeArgb) {
        Tessellator t = Tessellator.field_78398_a;
        t.func_78371_b(GL11.GL_TRIANGLE_FAN);
        ColorMath.tessellateArgb(t, centerArgb);
        t.func_78377_a(x, y, 0.0D);
        ColorMath.tessellateArgb(t, edgeArgb);
        // The loop uses <= and emits 65 rim vertices. The last one repeats the first and closes
        // the fan.
        for (int i = 0; i <= FALLBACK_SEGMENTS; i++) {
            float a = FxAngle.TAU * i / FALLBACK_SEGMENTS;
            t.func_78377_a(x + FxAngle.dirX(a) * radius, y + FxAngle.dirY(a) * radius, 0.0D);
        }
        t.func_78381_a();
    }

    /** Fallback band (triangle strip) between two radii over {@code [start, start + sweep]}. */
    private static void band(float x, float y, float inner, float outer, float start,
                             float sweep, int argb) {
        Tessellator t = Tessellator.field_78398_a;
        t.func_78371_b(GL11.GL_TRIANGLE_STRIP);
        ColorMath.tessellateArgb(t, argb);
        // Each angle emits an outer then an inner vertex. 65 pairs make 130 vertices and 64 band
        // quads.
        for (int i = 0; i <= FALLBACK_SEGMENTS; i++) {
            float a = start + sweep * i / FALLBACK_SEGMENTS;
            float cx = FxAngle.dirX(a);
            float cy = FxAngle.dirY(a);
            t.func_78377_a(x + cx * outer, y + cy * outer, 0.0D);
            t.func_78377_a(x + cx * inner, y + cy * inner, 0.0D);
        }
        t.func_78381_a();
    }
}
