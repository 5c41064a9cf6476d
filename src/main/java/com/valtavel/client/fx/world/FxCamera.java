package com.valtavel.client.fx.world;

import com.valtavel.utils.Vec3d;

import java.nio.FloatBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * A per-frame snapshot of the perspective camera's pose, read back from the GL matrix state.
 *
 * <p>Eye space follows the renderer's own convention: X right, Y up, -Z forward.
 */
public class FxCamera {

    /**
     * Cleared before each read so that glGetFloat fills it from index 0.
     */
    private static final FloatBuffer MATRIX = BufferUtils.createFloatBuffer(16);

    /**
     * The view rotation (upper 3x3 of the model-view), row-major, transposed from GL's
     * column-major layout.
     */
    private static final double[] ROTATION = new double[9];

    /**
     * How far the origin derived from the model-view may lie from the entity's eye position
     * before the entity's eye position is used instead.
     */
    private static final double MAX_TRUSTED_DISTANCE = 64.0;
    private static final FloatBuffer PROJECTION = BufferUtils.createFloatBuffer(16);

    /**
     * Defaults used until the first capture(): the world origin and unit focal lengths.
     */
    private static Vec3d position = Vec3d.ZERO;
    private static float focalX = 1f;
    private static float focalY = 1f;

    /** The camera origin in world coordinates, as of the last {@link #capture()}. */
    public static Vec3d position() {
        return position;
    }

    /** Eye position of the render view entity at the current partial tick. */
    public static Vec3d eye() {
        Minecraft mc = Minecraft.func_71410_x();
        return eye(mc.field_71451_h, mc.field_71428_T.field_74281_c);
    }

    /** Eye position of {@code player}, or the origin when it is null. */
    public static Vec3d eye(Entity player, float partialTicks) {
        return player == null ? Vec3d.ZERO : Vec3d.eye(player, partialTicks);
    }

    /** Snapshots the model-view and the projection; call once per frame. */
    public static void capture() {
        PROJECTION.clear();
        GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, PROJECTION);
        // Only a positive diagonal is accepted. Otherwise the focal lengths from the last valid
        // read are kept.
        if (PROJECTION.get(0) > 0f && PROJECTION.get(5) > 0f) {
            focalX = PROJECTION.get(0);
            focalY = PROJECTION.get(5);
        }

        MATRIX.clear();
        GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, MATRIX);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // GL stores element (row, col) at col * 4 + row. Reading it this way fills
                // ROTATION row-major.
                ROTATION[row * 3 + col] = MATRIX.get(col * 4 + row);
            }
        }

        Vec3d geometric = eye();
        // Indices 12–14 hold the model-view translation. Rotating it back to world space and
        // negating it gives the camera's offset from the render manager position.
        Vec3d rotated = rotate(new Vec3d(MATRIX.get(12), MATRIX.get(13), MATRIX.get(14)));
        Vec3d derived = new Vec3d(RenderManager.field_78725_b, RenderManager.field_78726_c,
            RenderManager.field_78723_d).add(rotated.scale(-1.0));

        // Fall back to the entity's eye position when the derived origin is not finite or
        // strays too far from it.
        position = derived.finite() && derived.distanceToSqr(geometric) < MAX_TRUSTED_DISTANCE * MAX_TRUSTED_DISTANCE
            ? derived
            : geometric;
    }

    /** Horizontal focal length of the projection; {@code 1} until a valid projection is read. */
    public static float focalX() {
        return focalX;
    }

    public static float focalY() {
        return focalY;
    }

    /** Eye-space offset from the camera origin to its world-space point. */
    public static Vec3d toWorld(Vec3d eyeOffset) {
        return position.add(rotate(eyeOffset));
    }

    /** Eye-space direction to its world-space equivalent (rotation only). */
    public static Vec3d direction(Vec3d eyeOffset) {
        return rotate(eyeOffset);
    }

    /** World-space unit vector out of the camera's face. */
    public static Vec3d forward() {
        // Eye space looks down -Z, so this is the camera's forward direction.
        return rotate(new Vec3d(0.0, 0.0, -1.0));
    }

    /** Whether a world position could fall inside the frustum, padded by {@code radius}. */
    public static boolean inView(Vec3d worldPosition, double radius) {
        Vec3d rel = worldPosition.subtract(position);
        double x = rel.x();
        double y = rel.y();
        double z = rel.z();
        // Multiplies by ROTATION itself, taking world to eye space. This is the inverse of
        // rotate().
        Vec3d eyeSpace = new Vec3d(
            ROTATION[0] * x + ROTATION[1] * y + ROTATION[2] * z,
            ROTATION[3] * x + ROTATION[4] * y + ROTATION[5] * z,
            ROTATION[6] * x + ROTATION[7] * y + ROTATION[8] * z);
        return inFrustum(eyeSpace, radius, focalX, focalY);
    }

    /**
     * Eye-space test of a sphere of radius {@code radius}: rejected when it lies entirely
     * behind the camera or outside one of the two side planes set by the focal lengths.
     */
    public static boolean inFrustum(Vec3d eyeSpace, double radius, double focalX, double focalY) {
        double x = eyeSpace.x();
        double y = eyeSpace.y();
        double z = eyeSpace.z();
        // Forward is -Z, so z beyond +radius puts the whole sphere behind the camera.
        if (z > radius) {
            return false;
        }
        // Signed distance to each side plane, normalised by sqrt(f² + 1). For example, focal 1
        // gives a 45° half-angle and a divisor of √2.
        return (focalX * Math.abs(x) + z) / Math.sqrt(focalX * focalX + 1.0) <= radius
            && (focalY * Math.abs(y) + z) / Math.sqrt(focalY * focalY + 1.0) <= radius;
    }

    /**
     * Multiplies by the transpose of ROTATION, taking eye to world space.
     */
    private static Vec3d rotate(Vec3d eyeOffset) {
        double x = eyeOffset.x();
        double y = eyeOffset.y();
        double z = eyeOffset.z();
        return new Vec3d(
            ROTATION[0] * x + ROTATION[3] * y + ROTATION[6] * z,
            ROTATION[1] * x + ROTATION[4] * y + ROTATION[7] * z,
            ROTATION[2] * x + ROTATION[5] * y + ROTATION[8] * z);
    }
}
