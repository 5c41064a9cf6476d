package com.valtavel.client.fx.world;

import com.valtavel.utils.Vec3d;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.nio.FloatBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Resolves the world-space point where a gun's tracer begins. Muzzle points captured
 * during rendering are stored in eye space and mapped back through {@link FxCamera};
 * when no fresh capture exists, the muzzle is estimated from the shooter's pose.
 */
@SideOnly(Side.CLIENT)
public class FxMuzzleAnchor {

    /** Anchors older than this (wall-clock) are stale and not used. */
    private static final long STALE_MILLIS = 100;

    /** Fraction of the arm's trailing rotation applied to the first-person aim. */
    private static final float ARM_LAG = 0.1f;

    /** First-person muzzle offsets along the look, right and up axes. */
    private static final double FIRST_PERSON_FORWARD = 0.9;
    private static final double FIRST_PERSON_RIGHT = 0.32;
    private static final double FIRST_PERSON_UP = -0.22;
    /**
     * About 0.980 (the square root of 0.81 + 0.1024 + 0.0484), so the hand capture lands as far
     * from the eye as the pose-based first-person muzzle.
     */
    private static final double FIRST_PERSON_DEPTH = Math.sqrt(
        FIRST_PERSON_FORWARD * FIRST_PERSON_FORWARD
            + FIRST_PERSON_RIGHT * FIRST_PERSON_RIGHT
            + FIRST_PERSON_UP * FIRST_PERSON_UP);

    /** Third-person muzzle offsets: drop below eye height, then along the look, right
     *  and up axes. */
    private static final double THIRD_PERSON_DROP = 0.45;
    private static final double THIRD_PERSON_FORWARD = 0.75;
    private static final double THIRD_PERSON_RIGHT = 0.30;
    private static final double THIRD_PERSON_UP = -0.12;

    private record Anchor(Vec3d eyeSpace, long stamp) {}

    private record HandAnchor(Vec3d eyeSpace, long stamp, float focalX, float focalY) {}

    private static final Int2ObjectOpenHashMap<Anchor> ANCHORS = new Int2ObjectOpenHashMap<>();
    private static final FloatBuffer MATRIX = BufferUtils.createFloatBuffer(16);

    /** The latest first-person muzzle capture. */
    private static HandAnchor hand;

    /** Records a shooter's muzzle point, transformed to eye space by the current
     *  modelview matrix. */
    public static void capture(int entityId, Vec3d worldMuzzle) {
        // Resets position and limit so all 16 slots are open for glGetFloat to fill.
        MATRIX.clear();
        GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, MATRIX);
        ANCHORS.put(entityId, new Anchor(transform(worldMuzzle), Minecraft.func_71386_F()));
    }

    /** Records the first-person muzzle point: the model point transformed to eye space,
     *  and the hand camera's focal lengths read off the current projection matrix. A
     *  projection with non-positive focal lengths is skipped. */
    public static void captureFirstPerson(Vec3d worldMuzzle) {
        MATRIX.clear();
        GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, MATRIX);
        // transform reads the shared MATRIX, so it must run before the projection read below
        // overwrites the modelview.
        Vec3d eyeSpace = transform(worldMuzzle);
        MATRIX.clear();
        GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, MATRIX);
        // On a rejected projection the previous hand capture stays in place until it goes stale.
        if (MATRIX.get(0) <= 0 || MATRIX.get(5) <= 0) return;
        hand = new HandAnchor(eyeSpace, Minecraft.func_71386_F(),
            MATRIX.get(0), MATRIX.get(5));
    }

    /** The muzzle point for a shooter this frame, or null if the shooter is not loaded.
     *  <p>
     *  In first person the hand capture is used when fresh, otherwise the muzzle is
     *  estimated from the player's pose. In third person a fresh capture is used,
     *  otherwise the pose-based estimate. */
    public static Vec3d muzzle(int entityId, float partialTicks) {
        Minecraft mc = Minecraft.func_71410_x();
        Entity entity = mc.field_71441_e == null ? null
            : mc.field_71441_e.func_73045_a(entityId);
        // No world or an unknown id gives null, which the three-argument overload replaces with
        // its fallback.
        if (entity == null) return null;
        // Only the local player in view mode 0 takes the hand path; every other shooter uses its
        // per-entity anchor.
        if (entity == mc.field_71439_g && mc.field_71474_y.field_74320_O == 0) {
            Vec3d fromHand = handMuzzle();
            return fromHand != null ? fromHand
                : firstPersonMuzzle(mc.field_71439_g, partialTicks);
        }
        // Third person: a fresh capture wins over the pose-based estimate.
        Vec3d analytic = thirdPersonMuzzle(entity, partialTicks);
        Vec3d anchored = anchored(entityId);
        return anchored != null ? anchored : analytic;
    }

    /** {@link #muzzle(int, float)}, or the given fallback when that yields null. */
    public static Vec3d muzzle(int entityId, Vec3d fallback, float partialTicks) {
        Vec3d m = muzzle(entityId, partialTicks);
        return m != null ? m : fallback;
    }

    /** Local-player muzzle in first person - forward along the interpolated look vector,
     *  offset to the right of and below the view. */
    public static Vec3d firstPersonMuzzle(EntityPlayer player, float partialTicks) {
        if (player == null) return null;
        Vec3d look = Vec3d.look(player, partialTicks);
        Vec3d right = Vec3d.rightOf(look);
        Vec3d up = right.cross(look).normalize();
        return Vec3d.interpolated(player, partialTicks)
            .add(look.scale(FIRST_PERSON_FORWARD))
            .add(right.scale(FIRST_PERSON_RIGHT))
            .add(up.scale(FIRST_PERSON_UP));
    }

    /** Third-person muzzle for any rendered shooter - the drop is relative to the
     *  entity's eye height. */
    public static Vec3d thirdPersonMuzzle(Entity entity, float partialTicks) {
        Vec3d view = Vec3d.look(entity, partialTicks);
        Vec3d right = Vec3d.rightOf(view);
        Vec3d up = right.cross(view).normalize();
        return Vec3d.interpolated(entity, partialTicks)
            .add(0, entity.func_70047_e() - THIRD_PERSON_DROP, 0)
            .add(right.scale(THIRD_PERSON_RIGHT))
            .add(up.scale(THIRD_PERSON_UP))
            .add(view.scale(THIRD_PERSON_FORWARD));
    }

    /** Local-player first-person aim: the camera forward, tilted by part of the
     *  rendered arm's lag behind the view rotation. */
    public static Vec3d firstPersonAim(float partialTicks) {
        EntityClientPlayerMP player = Minecraft.func_71410_x().field_71439_g;
        // Without a local player the aim falls back to the plain camera forward.
        if (player == null) return FxCamera.forward();
        // Blends previous and current arm rotation, so a partialTicks of 0.5 takes the midpoint.
        float armPitch = player.field_71164_i + (player.field_71155_g - player.field_71164_i) * partialTicks;
        float armYaw = player.field_71163_h + (player.field_71154_f - player.field_71163_h) * partialTicks;
        // Only a tenth of the view-to-arm gap tilts the aim, so a 20 degree lag tilts it by 2
        // degrees.
        double pitch = Math.toRadians((player.field_70125_A - armPitch) * ARM_LAG);
        double yaw = Math.toRadians((player.field_70177_z - armYaw) * ARM_LAG);
        // With no lag this is (0, 0, -1), straight ahead in eye space.
        return FxCamera.direction(new Vec3d(-Math.sin(yaw), Math.sin(pitch) * Math.cos(yaw),
            -Math.cos(pitch) * Math.cos(yaw)));
    }

    /** The fresh first-person capture mapped to world space: its eye-space point is
     *  rescaled from the hand camera's focal lengths to the game camera's, then placed
     *  along that direction at a fixed depth. Null if stale or not in front of the eye. */
    private static Vec3d handMuzzle() {
        if (hand == null || Minecraft.func_71386_F() - hand.stamp() > STALE_MILLIS) return null;
        Vec3d e = hand.eyeSpace();
        // Rescales x and y so the point keeps its screen position under the game camera's focal
        // lengths; a hand focal of 1.5 against a game focal of 1.0 turns x = 0.2 into 0.3.
        Vec3d view = new Vec3d(
            e.x() * hand.focalX() / FxCamera.focalX(),
            e.y() * hand.focalY() / FxCamera.focalY(),
            e.z());
        // Eye space looks down -Z, so z >= 0 is at or behind the eye; a near-zero vector would
        // also make normalize blow up.
        if (view.length() < 1e-6 || view.z() >= 0) return null;
        return FxCamera.toWorld(view.normalize().scale(FIRST_PERSON_DEPTH));
    }

    private static Vec3d anchored(int entityId) {
        Anchor anchor = ANCHORS.get(entityId);
        // Stale entries are ignored but stay in the map until clear.
        if (anchor == null || Minecraft.func_71386_F() - anchor.stamp() > STALE_MILLIS) return null;
        return FxCamera.toWorld(anchor.eyeSpace());
    }

    /** Transforms a point by the just-read matrix, LWJGL column-major: element
     *  (row, col) lives at index {@code col * 4 + row}. */
    private static Vec3d transform(Vec3d v) {
        double x = v.x(), y = v.y(), z = v.z();
        return new Vec3d(
            MATRIX.get(0) * x + MATRIX.get(4) * y + MATRIX.get(8) * z + MATRIX.get(12),
            MATRIX.get(1) * x + MATRIX.get(5) * y + MATRIX.get(9) * z + MATRIX.get(13),
            MATRIX.get(2) * x + MATRIX.get(6) * y + MATRIX.get(10) * z + MATRIX.get(14));
    }

    /** Drops all anchors. */
    public static void clear() {
        ANCHORS.clear();
        hand = null;
    }
}
