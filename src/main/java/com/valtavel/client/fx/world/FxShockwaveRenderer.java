/*
 * Draws expanding, fading coloured rings flat on the world just above a centre point. Calls to
 * spawn add waves to one static list shared by every instance; the list holds at most 64 waves and
 * the oldest is evicted first. On each world render pass, expired waves are dropped, and each
 * wave's per-segment block raycasts are refreshed at most every five ticks. The ring is then drawn
 * segment by segment, and any segment whose ray hit a block inside the ring's current outer edge
 * is skipped, so the ring stops at walls.
 */
package com.valtavel.client.fx.world;

import com.valtavel.utils.ColorMath;
import com.valtavel.utils.Vec3d;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderWorldLastEvent;

/** Radial world shockwave ring. */
public class FxShockwaveRenderer
{
    private static final int MAX_ACTIVE = 64;
    private static final int RING_SEGMENTS = 64;
    private static final double MAX_RADIUS = 32.0D;
    private static final double PLANE_OFFSET = 0.05D;
    private static final double OCCLUSION_MARGIN = 0.05D;
    private static final float RADIUS_JITTER = 0.095F;
    private static final float RING_WIDTH = 0.18F;
    private static final float RING_ALPHA = 0.85F;
    private static final float RIM_ALPHA = 0.15F;
    private static final int OCCLUSION_REFRESH_TICKS = 5;

    private static class Wave
    {
        final Vec3d center;
        final double maxRadius;
        final int lifetime;
        final long born;
        final float red;
        final float green;
        final float blue;
        /**
         * Per segment, the distance from the raised centre to the first block hit along that
         * segment's ray, or positive infinity when nothing is hit.
         */
        final double[] blocked = new double[RING_SEGMENTS];
        long tracedTick;

        Wave(final Vec3d center, final double maxRadius, final int lifetime, final long born, final float red, final float green, final float blue)
        {
            this.center = center;
            this.maxRadius = maxRadius;
            this.lifetime = lifetime;
            this.born = born;
            this.red = red;
            this.green = green;
            this.blue = blue;
            // Backdating by the refresh interval makes the first render pass trace at once, before
            // any segment is drawn.
            this.tracedTick = born - OCCLUSION_REFRESH_TICKS;
        }
    }

    private static final List<Wave> ACTIVE = new ObjectArrayList<>();

    public static void spawn(final Vec3d center, final double maxRadius, final int lifetimeTicks, final int color)
    {
        spawn(center, maxRadius, lifetimeTicks, ColorMath.red(color), ColorMath.green(color), ColorMath.blue(color));
    }

    public static void spawn(final Vec3d center, final double maxRadius, final int lifetimeTicks, final float red, final float green, final float blue)
    {
        final WorldClient world = Minecraft.func_71410_x().field_71441_e;
        // Waves with no world, a bad centre, a radius outside (0, 32] or a non-positive lifetime
        // are dropped silently.
        if (world == null || center == null || !center.finite() || !Double.isFinite(maxRadius) || maxRadius <= 0.0D || maxRadius > MAX_RADIUS || lifetimeTicks <= 0)
        {
            return;
        }
        if (ACTIVE.size() >= MAX_ACTIVE)
        {
            // Adds always append, so index 0 is the oldest wave.
            ACTIVE.remove(0);
        }
        ACTIVE.add(new Wave(center, maxRadius, lifetimeTicks, world.func_82737_E(), red, green, blue));
    }

    public static void clear()
    {
        ACTIVE.clear();
    }

    @SubscribeEvent
    public void render(final RenderWorldLastEvent event)
    {
        final WorldClient world = Minecraft.func_71410_x().field_71441_e;
        if (world == null)
        {
            return;
        }

        final long now = world.func_82737_E();
        // Born at tick 100 with lifetime 20, a wave is removed once now reaches 120.
        ACTIVE.removeIf(wave -> now - wave.born >= wave.lifetime);
        if (ACTIVE.isEmpty())
        {
            return;
        }

        for (final Wave wave : ACTIVE)
        {
            // The second test forces a retrace if world time has moved backwards since the last
            // trace.
            if (now - wave.tracedTick >= OCCLUSION_REFRESH_TICKS || now < wave.tracedTick)
            {
                traceBlocked(world, wave, now);
            }
        }

        FxRenderHelper.render(() -> {
            for (final Wave wave : ACTIVE)
            {
                final float progress = progress(wave, now, event.partialTicks);
                // Alpha fades linearly from 0.85 at spawn to 0 at the end of the lifetime.
                ring(wave, radius(wave, progress), width(wave, progress), progress, RING_ALPHA * (1.0F - progress));
            }
        });
    }

    private static float progress(final Wave wave, final long now, final float partialTicks)
    {
        // Partial ticks give smooth motion between ticks: born 100, lifetime 20, now 110, partial
        // 0.5 gives 10.5 / 20 = 0.525.
        return Math.min(1.0F, (now - wave.born + partialTicks) / wave.lifetime);
    }

    private static double radius(final Wave wave, final float progress)
    {
        // Ease-out curve: progress 0.5 gives 0.75, so the ring expands fast and then slows.
        final float eased = 1.0F - (1.0F - progress) * (1.0F - progress);
        return wave.maxRadius * eased;
    }

    private static double width(final Wave wave, final float progress)
    {
        // With maxRadius 10, the width shrinks from 1.8 at spawn to 0.9 at the end.
        return wave.maxRadius * RING_WIDTH * (1.0D - progress * 0.5D);
    }

    private static void traceBlocked(final World world, final Wave wave, final long now)
    {
        wave.tracedTick = now;
        final Vec3d origin = wave.center.add(0.0D, PLANE_OFFSET, 0.0D);
        // Rays reach past maxRadius so a block just beyond the furthest jittered outer edge is
        // still found.
        final double rayLength = wave.maxRadius * 1.1850000321865082D + PLANE_OFFSET;
        for (int segment = 0; segment < RING_SEGMENTS; ++segment)
        {
            // The ray runs through the middle of the segment, halfway between the two edge angles
            // that ring uses.
            final double angle = Math.PI * 2.0 * (segment + 0.5) / RING_SEGMENTS;
            final Vec3d end = origin.add(Math.cos(angle) * rayLength, 0.0D, Math.sin(angle) * rayLength);
            final MovingObjectPosition hit = world.func_147447_a(origin.toMc(), end.toMc(), false, true, false);
            wave.blocked[segment] = hit != null && hit.field_72313_a == MovingObjectPosition.MovingObjectType.BLOCK
                ? Vec3d.of(hit.field_72307_f).subtract(origin).length() : Double.POSITIVE_INFINITY;
        }
    }

    private static boolean occluded(final Wave wave, final int segment, final double radius, final double width, final float progress)
    {
        // Reach is the farther outer edge of the segment's two jittered ends plus a small margin;
        // a block hit at or inside that hides the whole segment.
        final double reach = Math.max(jittered(wave, radius, segment, progress) + width * 0.5D,
            jittered(wave, radius, (segment + 1) % RING_SEGMENTS, progress) + width * 0.5D) + OCCLUSION_MARGIN;
        return wave.blocked[segment] <= reach;
    }

    private static void ring(final Wave wave, final double radius, final double width, final float progress, final float alpha)
    {
        // Nothing is drawn for zero or negative size or a fully faded alpha.
        if (radius <= 0.0D || width <= 0.0D || alpha <= 0.0F)
        {
            return;
        }

        final Tessellator tessellator = Tessellator.field_78398_a;
        final double y = wave.center.y() + PLANE_OFFSET;
        for (int segment = 0; segment < RING_SEGMENTS; ++segment)
        {
            if (occluded(wave, segment, radius, width, progress))
            {
                continue;
            }

            final double angle0 = Math.PI * 2.0D * segment / RING_SEGMENTS;
            final double angle1 = Math.PI * 2.0D * (segment + 1) / RING_SEGMENTS;
            final double radius0 = jittered(wave, radius, segment, progress);
            // The modulo wraps the last segment back to segment 0, so the ring closes without a
            // seam.
            final double radius1 = jittered(wave, radius, (segment + 1) % RING_SEGMENTS, progress);
            // Inner edges are clamped at 0 so a thin early ring never turns inside out.
            final double inner0 = Math.max(0.0D, radius0 - width * 0.5D);
            final double inner1 = Math.max(0.0D, radius1 - width * 0.5D);
            final double outer0 = radius0 + width * 0.5D;
            final double outer1 = radius1 + width * 0.5D;
            final double cos0 = Math.cos(angle0);
            final double sin0 = Math.sin(angle0);
            final double cos1 = Math.cos(angle1);
            final double sin1 = Math.sin(angle1);

            // Each quad is inner0, inner1, outer1, outer0; the inner edge gets full alpha and the
            // outer rim 15% of it, giving a soft fading outer edge.
            tessellator.func_78369_a(wave.red, wave.green, wave.blue, alpha);
            tessellator.func_78377_a(wave.center.x() + cos0 * inner0, y, wave.center.z() + sin0 * inner0);
            tessellator.func_78377_a(wave.center.x() + cos1 * inner1, y, wave.center.z() + sin1 * inner1);

            tessellator.func_78369_a(wave.red, wave.green, wave.blue, alpha * RIM_ALPHA);
            tessellator.func_78377_a(wave.center.x() + cos1 * outer1, y, wave.center.z() + sin1 * outer1);
            tessellator.func_78377_a(wave.center.x() + cos0 * outer0, y, wave.center.z() + sin0 * outer0);
        }
    }

    // Offsets each segment's radius by a wobble seeded from the wave position, so the ring looks irregular.
    private static double jittered(final Wave wave, final double radius, final int segment, final float progress)
    {
        // Non-positive radii pass through unchanged.
        if (radius <= 0.0D)
        {
            return radius;
        }
        final Vec3d center = wave.center;
        final double phase = center.x() * 0.17D + center.y() * 0.11D + center.z() * 0.13D;
        final double broad = Math.sin(segment * 0.59D + phase + progress * 2.4D);
        final double detail = Math.sin(segment * 1.37D + phase * 0.43D - progress * 3.1D);
        // The weighted sines stay within [-1, 1], so the radius deviates at most 9.5% either way.
        return radius * (1.0D + RADIUS_JITTER * (broad * 0.68D + detail * 0.32D));
    }
}
