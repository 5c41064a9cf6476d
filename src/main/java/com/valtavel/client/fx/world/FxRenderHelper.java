package com.valtavel.client.fx.world;

import com.valtavel.utils.Vec3d;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import java.awt.image.BufferedImage;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.IntToDoubleFunction;
import java.util.function.ObjDoubleConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureUtil;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/*
 * Shared rendering plumbing for the visual effects: lazily generated sprite textures,
 * camera-facing quads and ribbons, all drawn inside one additive-blend Tessellator batch.
 */
public class FxRenderHelper {

    /**
     * A generated sprite. Textures are created on first use and cached until
     * {@link #clearSprites}.
     */
    public enum Sprite {
        /** Soft radial falloff from a bright centre. Linear filter. */
        RADIAL(128, false),
        /** Soft falloff across U only, constant along V. Linear filter. */
        STREAK(128, false),
        /** A small hard-edged pixel disc. NEAREST filtered. */
        PIXEL_DOT(8, true),
        /** A larger hard-edged pixel disc. NEAREST filtered. */
        PIXEL_PUFF(14, true),
        /** A crisp hard-edged ring. NEAREST filtered. */
        PIXEL_RING(32, true),
        /** A soft Gaussian ring. Linear filter. */
        SOFT_RING(64, false),
        /** A four-point sparkle with a hard pixel core. NEAREST filtered. */
        PIXEL_SPARK(5, true);

        private final int size;
        private final boolean pixel;

        Sprite(int size, boolean pixel) {
            this.size = size;
            this.pixel = pixel;
        }
    }

    private static final Reference2IntOpenHashMap<Sprite> TEXTURES = new Reference2IntOpenHashMap<>();

    /**
     * Runs {@code draw} inside the standard render state, translated to camera-relative world
     * space: additive blend, no backface culling, no depth writes, full brightness. One
     * Tessellator pass.
     */
    public static void render(Runnable draw) {
        batch(null, draw, true);
    }

    /** {@link #render} with one of the generated sprites bound. */
    public static void renderGlow(Sprite sprite, Runnable draw) {
        batch(() -> bind(sprite), draw, true);
    }

    /**
     * {@link #render}-style state without the world-camera translation: verts stay in the
     * current modelview's space, and ribbons face along the view axis.
     */
    public static void renderLocal(Runnable draw) {
        batch(null, draw, false);
    }

    /** {@link #renderGlow} without the world-camera translation. */
    public static void renderLocalGlow(Sprite sprite, Runnable draw) {
        batch(() -> bind(sprite), draw, false);
    }

    /**
     * {@link #render} with a caller-chosen texture, filtered linearly so it stays smooth when
     * scaled.
     */
    public static void renderTextured(ResourceLocation texture, Runnable draw) {
        batch(() -> {
            Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
            // These filters are stored on the texture object itself, so they stay in effect after
            // this batch.
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        }, draw, true);
    }

    /** Deletes the cached sprite textures; they are rebuilt on next use. */
    public static void clearSprites() {
        for (int id : TEXTURES.values()) GL11.glDeleteTextures(id);
        // Ids are dropped with the textures, so the next texture() call regenerates them.
        TEXTURES.clear();
    }

    /** Emits one untextured vertex at the given position. */
    public static void vertex(Vec3d corner) {
        Tessellator.field_78398_a.func_78377_a(corner.x(), corner.y(), corner.z());
    }

    /** Emits a flat-coloured ribbon quad between two points, turned to face the camera. */
    public static void ribbon(Vec3d from, Vec3d to, double halfWidth, float r, float g, float b, float a) {
        Vec3d side = ribbonAxis(from, to).scale(halfWidth);
        Tessellator.field_78398_a.func_78369_a(r, g, b, a);
        vertex(from.subtract(side));
        vertex(from.add(side));
        vertex(to.add(side));
        vertex(to.subtract(side));
    }

    /** {@link #path} at one constant half-width and no per-point shading. */
    public static void path(List<Vec3d> points, double width) {
        path(points, index -> width, index -> {});
    }

    /**
     * A mitered ribbon through a polyline: {@code width} gives the half-width at each point and
     * {@code shade} is called with the point index before its vertices, so the caller can set
     * the colour. V runs 0..1 along the whole path.
     */
    public static void path(List<Vec3d> points, IntToDoubleFunction width, IntConsumer shade) {
        int count = points.size();
        if (count < 2) return;
        List<Vec3d> axes = new ObjectArrayList<>(count - 1);
        for (int i = 1; i < count; i++) axes.add(ribbonAxis(points.get(i - 1), points.get(i)));
        List<SegmentSides> sides = pathSides(axes);
        for (int i = 1; i < count; i++) {
            Vec3d from = points.get(i - 1);
            Vec3d to = points.get(i);
            // Widths are indexed by point, not by segment, so both quads meeting at a point use
            // the same half-width there.
            Vec3d sideFrom = sides.get(i - 1).start().scale(width.applyAsDouble(i - 1));
            Vec3d sideTo = sides.get(i - 1).end().scale(width.applyAsDouble(i));
            // V follows point index, not arc length. With 3 points the segments get 0..0.5 and
            // 0.5..1 whatever their lengths.
            double startV = (double) (i - 1) / (count - 1);
            double endV = (double) i / (count - 1);
            // The Tessellator applies the current colour to the vertices emitted after it, so
            // shading runs before each end's pair.
            shade.accept(i - 1);
            uvVertex(from.subtract(sideFrom), 0, startV);
            uvVertex(from.add(sideFrom), 1, startV);
            shade.accept(i);
            uvVertex(to.add(sideTo), 1, endV);
            uvVertex(to.subtract(sideTo), 0, endV);
        }
    }

    /**
     * Samples a polyline at a fixed world spacing, calling {@code each(point, fraction)} with
     * the fraction 0..1 of arc-length progress. The remainder of each segment carries into the
     * next; nothing is emitted for a non-positive spacing or a zero-length path.
     */
    public static void along(List<Vec3d> points, double spacing, ObjDoubleConsumer<Vec3d> each) {
        double total = 0;
        for (int i = 1; i < points.size(); i++) total += points.get(i).subtract(points.get(i - 1)).length();
        if (spacing <= 0 || total < DEGENERATE) {
            return;
        }
        double walked = 0;
        double carry = 0;
        for (int i = 1; i < points.size(); i++) {
            Vec3d from = points.get(i - 1);
            Vec3d delta = points.get(i).subtract(from);
            double len = delta.length();
            if (len < DEGENERATE) continue;
            // Samples start at the distance left over from the previous segment, so the spacing
            // holds across joints. Example with spacing 1 and segments of length 2.5 then 1: the
            // first gives s = 0, 1, 2; the second starts at 0.5, a fraction of (2.5 + 0.5) / 3.5.
            double s = carry;
            for (; s <= len; s += spacing) {
                each.accept(from.add(delta.scale(s / len)), (walked + s) / total);
            }
            // A sample that lands exactly on a segment's end leaves carry equal to spacing, so the
            // joint is not emitted twice. Zero-length segments skip this line and keep the carry
            // unchanged.
            carry = s - len;
            walked += len;
        }
    }

    private static final double DEGENERATE = 1.0E-6;
    /** Floor on the miter bend: below it (bends past ~120 degrees) fall back to the segment's
     *  own side instead of a long spike. */
    private static final double MITER_LIMIT = 0.5;

    /**
     * Per-segment mitered sides for a polyline: each segment's start and end side are joined
     * with the neighbouring segment's side axis.
     */
    public static List<SegmentSides> pathSides(List<Vec3d> axes) {
        List<SegmentSides> sides = new ObjectArrayList<>(axes.size());
        // Start joins with the previous segment and end joins with the next. The bisector is the
        // same from both sides, so adjacent quads share their joint edge exactly. The first start
        // and the last end keep the plain axis.
        for (int i = 0; i < axes.size(); i++) sides.add(new SegmentSides(join(axes, i, i - 1), join(axes, i, i + 1)));
        return sides;
    }

    /** The side vectors at the start and end of one path segment. */
    public record SegmentSides(Vec3d start, Vec3d end) {}

    /**
     * The miter between a segment's side axis and a neighbour's, lengthened so the
     * perpendicular width stays constant; the plain axis when there is no neighbour, the
     * axes cancel, or the bend is past {@link #MITER_LIMIT}.
     */
    private static Vec3d join(List<Vec3d> axes, int own, int other) {
        Vec3d axis = axes.get(own);
        if (other < 0 || other >= axes.size()) return axis;
        Vec3d sum = axis.add(axes.get(other));
        // Opposite axes (the path doubles back on itself) sum to nearly zero and have no usable
        // bisector.
        if (sum.length() < DEGENERATE) return axis;
        Vec3d join = sum.normalize();
        double cosine = join.dot(axis);
        // Dividing by the cosine keeps the perpendicular half-width constant at the joint. At a 90
        // degree bend the cosine is about 0.707, so the side grows by about 1.414. Below 0.5 the
        // spike would pass twice the width, so the plain axis is used.
        return cosine < MITER_LIMIT ? axis : join.scale(1 / cosine);
    }

    private static final FloatBuffer MODELVIEW = BufferUtils.createFloatBuffer(16);

    /**
     * A billboard glow facing the camera, spun by {@code rotation} radians about the view
     * axis. Call inside {@link #render}.
     */
    public static void glow(Vec3d center, double radius, float rotation) {
        Vec3d toCamera = FxCamera.position().subtract(center).normalize();
        Vec3d right = Vec3d.rightOf(toCamera);
        Vec3d up = right.cross(toCamera).normalize();
        // Falls back when the camera direction gives no usable up vector.
        if (up.length() < DEGENERATE) up = new Vec3d(0, 1, 0);
        float cos = (float) Math.cos(rotation);
        float sin = (float) Math.sin(rotation);
        // Rotates the right and up basis by the given angle. Both vectors keep length radius.
        Vec3d sideways = right.scale(cos).add(up.scale(sin)).scale(radius);
        Vec3d upward = up.scale(cos).subtract(right.scale(sin)).scale(radius);
        quad(center, sideways, upward);
    }

    /** A glow spanning the current modelview's screen axes, for use inside {@link #renderLocal}. */
    public static void localGlow(Vec3d center, double radius) {
        quad(center, viewAxis(0).scale(radius), viewAxis(1).scale(radius));
    }

    /** A glow quad lying in the plane with the given normal. */
    public static void planeGlow(Vec3d center, Vec3d normal, double radius) {
        Vec3d along = Vec3d.rightOf(normal.normalize()).scale(radius);
        // The cross product with the unit normal is perpendicular to both and has the same length,
        // giving a square quad.
        quad(center, along, along.cross(normal.normalize()));
    }

    /**
     * A UV-sphere whose alpha fades with the angle to the camera ({@code facing^rim}), zero
     * on the far side. Emits straight quads - call inside {@link #render}.
     */
    public static void sphere(Vec3d center, double radius, int longitudes, int latitudes,
                              float r, float g, float b, float baseAlpha, double rim) {
        // Minimums keep the mesh a closed solid even for tiny requested counts.
        int stackCount = Math.max(3, latitudes);
        int sliceCount = Math.max(4, longitudes);
        Vec3d toEye = FxCamera.position().subtract(center).normalize();
        for (int i = 0; i < stackCount; i++) {
            double v0 = i / (double) stackCount;
            double v1 = (i + 1) / (double) stackCount;
            double lat0 = Math.PI * (v0 - 0.5);
            double lat1 = Math.PI * (v1 - 0.5);
            double ring0 = Math.cos(lat0), ring1 = Math.cos(lat1);
            double height0 = Math.sin(lat0), height1 = Math.sin(lat1);
            for (int j = 0; j < sliceCount; j++) {
                double u0 = j / (double) sliceCount;
                double u1 = (j + 1) / (double) sliceCount;
                double lon0 = u0 * Math.PI * 2, lon1 = u1 * Math.PI * 2;
                double cos0 = Math.cos(lon0), sin0 = Math.sin(lon0);
                double cos1 = Math.cos(lon1), sin1 = Math.sin(lon1);
                // Each colour call precedes the vertex it applies to. The colour uses the
                // unit-sphere normal, and the position is that normal scaled by radius.
                sphereVertex(center, cos0 * ring0, height0, sin0 * ring0, toEye, rim, r, g, b, baseAlpha);
                uvVertex(center.add(cos0 * ring0 * radius, height0 * radius, sin0 * ring0 * radius), u0, v0);
                sphereVertex(center, cos1 * ring0, height0, sin1 * ring0, toEye, rim, r, g, b, baseAlpha);
                uvVertex(center.add(cos1 * ring0 * radius, height0 * radius, sin1 * ring0 * radius), u1, v0);
                sphereVertex(center, cos1 * ring1, height1, sin1 * ring1, toEye, rim, r, g, b, baseAlpha);
                uvVertex(center.add(cos1 * ring1 * radius, height1 * radius, sin1 * ring1 * radius), u1, v1);
                sphereVertex(center, cos0 * ring1, height1, sin0 * ring1, toEye, rim, r, g, b, baseAlpha);
                uvVertex(center.add(cos0 * ring1 * radius, height1 * radius, sin0 * ring1 * radius), u0, v1);
            }
        }
    }

    private static void sphereVertex(Vec3d center, double nx, double ny, double nz, Vec3d toEye,
                                     double rim, float r, float g, float b, float baseAlpha) {
        double facing = nx * toEye.x() + ny * toEye.y() + nz * toEye.z();
        // Faces turned away get zero alpha. This also keeps pow away from negative bases, which
        // give NaN for fractional rim. Example: facing 0.5 with rim 2 gives a quarter of
        // baseAlpha.
        double edge = facing <= 0 ? 0 : Math.pow(facing, rim);
        Tessellator.field_78398_a.func_78369_a(r, g, b, (float) (baseAlpha * edge));
    }

    /** {@link #uvRibbon} with V running 0..1 along the segment. */
    public static void glowRibbon(Vec3d from, Vec3d to, double startWidth, double endWidth) {
        uvRibbon(from, to, startWidth, endWidth, 0, 1);
    }

    /**
     * A ribbon between two points with independent end half-widths: U spans the width, V runs
     * {@code startV}..{@code endV} along the segment. Call inside {@link #render}.
     */
    public static void uvRibbon(Vec3d from, Vec3d to, double startWidth, double endWidth,
                                double startV, double endV) {
        Vec3d axis = ribbonAxis(from, to);
        Vec3d sideFrom = axis.scale(startWidth);
        Vec3d sideTo = axis.scale(endWidth);
        uvVertex(from.subtract(sideFrom), 0, startV);
        uvVertex(from.add(sideFrom), 1, startV);
        uvVertex(to.add(sideTo), 1, endV);
        uvVertex(to.subtract(sideTo), 0, endV);
    }

    /** The unit side direction of a ribbon, perpendicular to the segment and the view. */
    private static Vec3d ribbonAxis(Vec3d from, Vec3d to) {
        Vec3d toCamera = localFacing != null ? localFacing : FxCamera.position().subtract(from.add(to).scale(0.5));
        Vec3d side = to.subtract(from).cross(toCamera).normalize();
        // Segment pointing along the view ray: the cross product degenerates, so fall back to
        // any perpendicular to keep the ribbon's width.
        return side.length() < DEGENERATE ? Vec3d.rightOf(to.subtract(from).normalize()) : side;
    }

    /** View-depth axis that ribbons face inside {@link #renderLocal}; null in world batches. */
    private static Vec3d localFacing;

    /** One axis of the view basis (row 0 right, 1 up, 2 depth) from the current modelview. */
    private static Vec3d viewAxis(int row) {
        // This resets the position so the matrix is read into the buffer from index 0.
        MODELVIEW.clear();
        GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, MODELVIEW);
        // The modelview is column-major, so row n of its rotation is elements n, 4 + n and 8 + n.
        // Normalizing removes any scale.
        return new Vec3d(MODELVIEW.get(row), MODELVIEW.get(4 + row), MODELVIEW.get(8 + row)).normalize();
    }

    private static void quad(Vec3d center, Vec3d sideways, Vec3d upward) {
        // Corners run in order around the quad with UV 0..1. Culling is off, so winding does not
        // matter.
        uvVertex(center.subtract(sideways).subtract(upward), 0, 0);
        uvVertex(center.add(sideways).subtract(upward), 1, 0);
        uvVertex(center.add(sideways).add(upward), 1, 1);
        uvVertex(center.subtract(sideways).add(upward), 0, 1);
    }

    private static void uvVertex(Vec3d corner, double u, double v) {
        Tessellator.field_78398_a.func_78374_a(corner.x(), corner.y(), corner.z(), u, v);
    }

    private static void batch(Runnable bind, Runnable draw, boolean world) {
        // Saved and restored so the full-bright lightmap override doesn't leak into later renders.
        float lastX = OpenGlHelper.lastBrightnessX;
        float lastY = OpenGlHelper.lastBrightnessY;
        // Capture the camera at draw time.
        if (world) FxCamera.capture();
        GL11.glPushMatrix();
        // Saved so the caller's enable, blend, depth and colour state is restored afterwards.
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT
            | GL11.GL_CURRENT_BIT);
        try {
            // The camera offset is subtracted here, so callers pass absolute world coordinates.
            if (world) GL11.glTranslated(
                -RenderManager.field_78725_b,
                -RenderManager.field_78726_c,
                -RenderManager.field_78723_d);
            else localFacing = viewAxis(2);
            if (bind == null) {
                GL11.glDisable(GL11.GL_TEXTURE_2D);
            } else {
                OpenGlHelper.func_77472_b(OpenGlHelper.field_77478_a);
                GL11.glEnable(GL11.GL_TEXTURE_2D);
                bind.run();
            }
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            GL11.glEnable(GL11.GL_DEPTH_TEST);
            GL11.glDepthFunc(GL11.GL_LEQUAL);
            GL11.glEnable(GL11.GL_BLEND);
            // Additive: dark texels add nothing.
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            // Depth is tested but not written, so overlapping additive effects all show and do not
            // hide each other. The mask is restored by the pushed depth bits.
            GL11.glDepthMask(false);
            GL11.glColor4f(1, 1, 1, 1);
            // Sets lightmap coordinates 240, 240, which give full brightness whatever the
            // surrounding light.
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240, 240);
            Tessellator tess = Tessellator.field_78398_a;
            // Everything emitted by draw goes into this single batch. Helpers that set colour or
            // UV rely on being called between this line and the draw.
            tess.func_78382_b();
            draw.run();
            tess.func_78381_a();
        } finally {
            // Cleared even if drawing throws, so a later world batch never faces along a stale
            // local axis.
            localFacing = null;
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lastX, lastY);
            GL11.glPopAttrib();
            GL11.glPopMatrix();
        }
    }

    private static void bind(Sprite sprite) {
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture(sprite));
    }

    private static int texture(Sprite sprite) {
        int id = TEXTURES.getInt(sprite);
        // A zero id means not built yet, since the map returns 0 for missing keys and generated
        // names are non-zero.
        if (id != 0) return id;
        id = GL11.glGenTextures();
        TextureUtil.func_110987_a(id, build(sprite));
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        // The filter is set after binding because texture parameters apply to the currently bound
        // texture.
        int filter = sprite.pixel ? GL11.GL_NEAREST : GL11.GL_LINEAR;
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
        // Clamping stops the opposite edge from bleeding in under linear filtering.
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP);
        TEXTURES.put(sprite, id);
        return id;
    }

    /** White image carrying the sprite's shape in its alpha channel. */
    private static BufferedImage build(Sprite sprite) {
        int s = sprite.size;
        BufferedImage img = new BufferedImage(s, s, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < s; y++) {
            for (int x = 0; x < s; x++) {
                // Alpha stays within 0..1, so the rounded value fits the top byte. Colour channels
                // are white, so the vertex colour alone tints the sprite.
                img.setRGB(x, y, (Math.round(alpha(sprite, x, y) * 255) << 24) | 0xFFFFFF);
            }
        }
        return img;
    }

    /** Alpha of pixel (x, y) in the given sprite; needs no GL context. */
    public static float alpha(Sprite sprite, int x, int y) {
        // Centre in pixel-index coordinates. fx and fy reach exactly -1 and 1 at the outer pixel
        // centres.
        float cf = (sprite.size - 1) / 2f;
        float fx = (x - cf) / cf, fy = (y - cf) / cf;
        // Measured from the image centre to the pixel centre. For size 8 the nearest pixels sit
        // 0.71 out and the corners about 4.95 out, so 3.9 cuts a round disc.
        double r = Math.hypot(x + 0.5 - sprite.size / 2.0, y + 0.5 - sprite.size / 2.0);
        return switch (sprite) {
            case RADIAL -> (float) Math.pow(1 - Math.min(1, Math.hypot(fx, fy)), 1.55f);
            case STREAK -> (float) Math.pow(1 - Math.min(1f, Math.abs(fx)), 1.05f);
            case PIXEL_DOT -> r <= 3.9 ? 1 : 0;
            case PIXEL_PUFF -> r <= 6.6 ? 1 : 0;
            case PIXEL_RING -> r >= 13.4 && r <= 15.6 ? 1 : 0;
            // Gaussian on the ring radius: brightest at 0.88 * half, tight falloff.
            case SOFT_RING -> (float) Math.exp(-Math.pow((r / (sprite.size / 2.0) - 0.88) / 0.1, 2));
            case PIXEL_SPARK -> {
                // Hard +: distance along the two axes only.
                int dx = Math.abs(x - 2), dy = Math.abs(y - 2);
                // In the 5-pixel grid index 2 is the centre: centre 1, the adjacent arm pixels
                // 0.9, the tips 0.45.
                yield (x == 2 || y == 2) ? (dx + dy == 0 ? 1f : dx + dy == 1 ? 0.9f : 0.45f) : 0f;
            }
        };
    }
}
