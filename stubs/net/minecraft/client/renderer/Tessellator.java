// Stand-in for Minecraft 1.7.10's net.minecraft.client.renderer.Tessellator (host): only what ValtaVel calls.
package net.minecraft.client.renderer;

import java.util.Arrays;

import org.lwjgl.opengl.GL11;

/** Collects one batch of vertices and draws it with immediate-mode GL11. The colour set last applies to the vertices after it. */
public class Tessellator {
    public static final Tessellator field_78398_a = new Tessellator();

    private boolean isDrawing;
    private int drawMode;
    private boolean hasColor, hasTexture;
    private int color;
    private double u, v;
    /** Per vertex: x, y, z, u, v, colour (as a double holding the int). */
    private double[] buffer = new double[6 * 64];
    private int vertexCount;
    private boolean anyTexture, anyColor;

    public void func_78382_b() {
        func_78371_b(GL11.GL_QUADS);
    }

    public void func_78371_b(int mode) {
        if (isDrawing) throw new IllegalStateException("Already tesselating!");
        isDrawing = true;
        drawMode = mode;
        vertexCount = 0;
        hasColor = hasTexture = anyColor = anyTexture = false;
    }

    public void func_78369_a(float r, float g, float b, float a) {
        func_78370_a((int) (r * 255.0F), (int) (g * 255.0F), (int) (b * 255.0F), (int) (a * 255.0F));
    }

    public void func_78370_a(int r, int g, int b, int a) {
        r = clamp(r);
        g = clamp(g);
        b = clamp(b);
        a = clamp(a);
        color = a << 24 | r << 16 | g << 8 | b;
        hasColor = true;
    }

    public void func_78384_a(int rgb, int alpha) {
        func_78370_a(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, alpha);
    }

    public void func_78385_a(double u, double v) {
        this.u = u;
        this.v = v;
        hasTexture = true;
    }

    public void func_78374_a(double x, double y, double z, double u, double v) {
        func_78385_a(u, v);
        func_78377_a(x, y, z);
    }

    public void func_78377_a(double x, double y, double z) {
        if (!isDrawing) throw new IllegalStateException("Not tesselating!");
        int at = vertexCount * 6;
        if (at + 6 > buffer.length) buffer = Arrays.copyOf(buffer, buffer.length * 2);
        buffer[at] = x;
        buffer[at + 1] = y;
        buffer[at + 2] = z;
        buffer[at + 3] = u;
        buffer[at + 4] = v;
        buffer[at + 5] = color;
        anyTexture |= hasTexture;
        anyColor |= hasColor;
        vertexCount++;
    }

    /** Draws the batch; returns the number of vertices drawn. */
    public int func_78381_a() {
        if (!isDrawing) throw new IllegalStateException("Not tesselating!");
        isDrawing = false;
        // The count returned is the number of vertices, unlike Minecraft, which returns the size
        // of the drawn data in bytes.
        int count = vertexCount;
        if (count > 0) {
            // Sends each vertex in immediate mode between glBegin and glEnd, unlike Minecraft,
            // which fills a client-side vertex array and draws it with glDrawArrays. Normals and
            // lightmap brightness are not kept at all.
            GL11.glBegin(drawMode);
            for (int i = 0; i < count; i++) {
                int at = i * 6;
                if (anyColor) {
                    int c = (int) buffer[at + 5];
                    GL11.glColor4ub((byte) (c >> 16), (byte) (c >> 8), (byte) c, (byte) (c >>> 24));
                }
                if (anyTexture) GL11.glTexCoord2d(buffer[at + 3], buffer[at + 4]);
                GL11.glVertex3d(buffer[at], buffer[at + 1], buffer[at + 2]);
            }
            GL11.glEnd();
        }
        vertexCount = 0;
        return count;
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }
}
