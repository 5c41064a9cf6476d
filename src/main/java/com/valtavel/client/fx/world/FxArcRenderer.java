package com.valtavel.client.fx.world;

import com.valtavel.utils.ColorMath;
import com.valtavel.utils.MathUtils;
import com.valtavel.utils.Vec3d;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.IntToDoubleFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.Tessellator;
import net.minecraftforge.client.event.RenderWorldLastEvent;

public class FxArcRenderer {
    private static final int MAX_ACTIVE_ARCS = 256;
    private static final int MAX_SEGMENTS = 32;
    private static final int MAX_LIFETIME = 40;
    private static final double MAX_ARC_SPAN = 512.0D;
    private static final double SWAY_SPEED = 0.18D;
    private static final double SWAY_DISTANCE = 0.055D;
    private static final double GLOW_WIDTH = 0.18D;
    private static final double MID_WIDTH = 0.095D;
    private static final double CORE_WIDTH = 0.035D;
    private static final float GLOW_ALPHA = 0.25F;
    private static final float MID_ALPHA = 0.62F;

    /** RGB colour for one arc layer, each channel in 0..1. */
    public record Color(float red, float green, float blue) {}

    /**
     * Per-arc colour recipe. Alpha comes from the arc's fade-in/fade-out envelope and the
     * per-vertex pulse.
     *
     * <ul>
     *   <li>{@code glow}  — wide, dim outer envelope</li>
     *   <li>{@code mid}   — medium pass</li>
     *   <li>{@code core}  — thin centre pass</li>
     *   <li>{@code haloOuter} / {@code haloInner} — soft radial glow at sampled control points</li>
     *   <li>{@code widthScale} — one multiplier on every pass width</li>
     * </ul>
     */
    public record Style(Color glow, Color mid, Color core, Color haloOuter, Color haloInner, double widthScale) {}

    /**
     * Internal record per active arc. Stores the static world-space geometry plus animation
     * parameters.
     *
     * <p>{@code side} and {@code up} are the perpendicular frame used to shift mid-segments
     * sinusoidally each frame — only mid-segments move, endpoints stay where they were spawned.</p>
     *
     * <p>{@code seed} is randomly rolled per arc to phase-shift the sway sequence; this keeps
     * concurrent arcs from waving in lockstep.</p>
     *
     * <p>{@code halo} controls whether radial glow sprites are drawn at sampled midpoints.</p>
     */
    private record Arc(List<Vec3d> points, Vec3d side, Vec3d up, int lifetime, long born, Style style, long seed, boolean halo) {}

    private static final List<Arc> ACTIVE = new ObjectArrayList<>();

    public static void spawnColored(Vec3d from, Vec3d to, int segments, double spread,
                                    int lifetime, int rgb) {
        spawnColored(from, to, segments, spread, lifetime, rgb, 1.0D);
    }

    public static void spawnColored(Vec3d from, Vec3d to, int segments, double spread,
                                    int lifetime, int rgb, double width) {
        spawn(from, to, segments, spread, lifetime, colored(rgb, width), true);
    }

    /**
     * Builds a {@link Style} from one base colour: the glow layer uses it as is, the other
     * layers tint it toward white (0.30 mid, 0.70 core, 0.10 outer halo, 0.60 inner halo).
     */
    public static Style colored(int rgb, double width) {
        Color glow = new Color(ColorMath.red(rgb), ColorMath.green(rgb), ColorMath.blue(rgb));
        return new Style(glow,
                mixWhite(glow, 0.30F),
                mixWhite(glow, 0.70F),
                mixWhite(glow, 0.10F),
                mixWhite(glow, 0.60F),
                width);
    }

    public static void drawPath(List<Vec3d> points, Style style, float alpha) {
        drawPath(points, style, i -> alpha);
    }

    /** {@code colour + (1 - colour) * mix}, per channel — linear blend toward white. */
    private static Color mixWhite(Color color, float mix) {
        // For example, a channel of 0.2 mixed at 0.30 becomes 0.2 + 0.8 * 0.3 = 0.44.
        return new Color(color.red() + (1.0F - color.red()) * mix,
                color.green() + (1.0F - color.green()) * mix,
                color.blue() + (1.0F - color.blue()) * mix);
    }

    /**
     * Spawns a single arc.
     *
     * @param from     start position in world space
     * @param to       end position in world space
     * @param segments number of segments (clamped to 2..{@value #MAX_SEGMENTS})
     * @param spread   perpendicular displacement scale at mid-points; 0 = straight ray
     */
    public static void spawn(Vec3d from, Vec3d to, int segments, double spread,
                             int lifetime, Style style, boolean halo) {
        // Without a client world nothing is spawned, and invalid input is silently ignored.
        WorldClient world = Minecraft.func_71410_x().field_71441_e;
        if (world == null || from == null || to == null || !from.finite() || !to.finite()
                || !Double.isFinite(spread) || spread < 0.0D || lifetime <= 0) return;
        Vec3d delta = to.subtract(from);
        double length = delta.length();
        // This rejects zero-length arcs, which could not be normalized, and spans over 512 blocks.
        if (length < 0.001D || length > MAX_ARC_SPAN) return;
        // Segments are clamped to 2..32, which gives segments + 1 points, so there is always at
        // least one movable midpoint.
        segments = Math.max(2, Math.min(MAX_SEGMENTS, segments));
        Vec3d axis = delta.normalize();
        // When the axis is within about 18 degrees of vertical, the cross product with world up
        // would be near zero, so world X is used as the helper to keep a usable perpendicular.
        Vec3d helper = Math.abs(axis.y()) > 0.95D ? new Vec3d(1.0D, 0.0D, 0.0D) : new Vec3d(0.0D, 1.0D, 0.0D);
        Vec3d side = axis.cross(helper).normalize();
        // Axis, side and up are unit vectors and mutually perpendicular, so offsets along side and
        // up never stretch the arc along its length.
        Vec3d up = axis.cross(side).normalize();
        // Per-arc seed; combined with the per-segment index this keeps every arc's shape and
        // sway distinct from other arcs.
        long seed = world.field_73012_v.nextLong();

        List<Vec3d> points = new ObjectArrayList<>(segments + 1);
        points.add(from);
        for (int i = 1; i < segments; i++) {
            double progress = i / (double) segments;
            // Parabolic envelope peaks at the centre and is zero at the endpoints.
            double arch = 4.0D * progress * (1.0D - progress);
            // Two interleaved sinusoids per axis, deterministic from the seed and segment index.
            double jitter = seed * 1.0e-9D + i * 1.61803398875D;
            // The weights sum to 1 (0.62 + 0.38 and 0.58 + 0.42), so each offset stays within
            // spread * arch.
            double sideOffset = (Math.sin(jitter * 2.37D) * 0.62D + Math.sin(jitter * 0.83D + 1.7D) * 0.38D)
                    * spread * arch;
            double upOffset = (Math.cos(jitter * 1.91D + 0.4D) * 0.58D + Math.sin(jitter * 0.71D + 2.1D) * 0.42D)
                    * spread * arch;
            Vec3d point = from.add(delta.scale(progress)).add(side.scale(sideOffset)).add(up.scale(upOffset));
            points.add(point);
        }
        points.add(to);
        // ACTIVE is ordered oldest first, so at 256 arcs the oldest is dropped to make room.
        if (ACTIVE.size() >= MAX_ACTIVE_ARCS) ACTIVE.remove(0);
        // Lifetime is capped at 40 ticks, and birth is stamped with the world tick that expiry and
        // fade measure against.
        ACTIVE.add(new Arc(points, side, up, Math.min(MAX_LIFETIME, lifetime), world.func_82737_E(), style, seed, halo));
    }

    public static void clear() {
        ACTIVE.clear();
    }

    @SubscribeEvent
    public void render(RenderWorldLastEvent event) {
        WorldClient world = Minecraft.func_71410_x().field_71441_e;
        if (world == null) return;
        // Arcs are expired on whole ticks before drawing, so no arc renders past its lifetime.
        ACTIVE.removeIf(fx -> world.func_82737_E() - fx.born >= fx.lifetime);
        if (ACTIVE.isEmpty()) return;
        // Partial ticks keep sway and fade smooth between world ticks.
        double frameTime = world.func_82737_E() + event.partialTicks;

        FxRenderHelper.render(() -> {
            for (Arc fx : ACTIVE) {
                double age = frameTime - fx.born;
                float alpha = fade(age, fx.lifetime);
                if (alpha <= 0.0F) continue;
                // One sway phase for the whole arc; each vertex offsets it by its index.
                double frame = frameTime * SWAY_SPEED + fx.seed * 1.0e-9D;
                // Sway is applied to a fresh copy each frame, so stored points never drift and
                // offsets never accumulate.
                List<Vec3d> animated = new ObjectArrayList<>(fx.points.size());
                for (int i = 0; i < fx.points.size(); i++) {
                    animated.add(animated(fx, i, frame));
                }
                // Per-vertex brightness breathing (±14 % sine) along the arc's length.
                drawPath(animated, fx.style, i -> alpha * (0.86D + 0.14D * Math.sin(frame * 1.7D + i * 0.73D)));
            }
        });

        // Radial halos: only when at least one active arc opted in. Halos are drawn at interior
        // points sampled every max(2, points / 6) vertices.
        if (ACTIVE.stream().anyMatch(fx -> fx.halo)) {
            FxRenderHelper.renderGlow(FxRenderHelper.Sprite.RADIAL, () -> {
                for (Arc fx : ACTIVE) {
                    if (!fx.halo) continue;
                    double age = frameTime - fx.born;
                    float alpha = fade(age, fx.lifetime);
                    if (alpha <= 0.0F) continue;
                    Style style = fx.style;
                    // For example, 33 points give step 5, so halos land at indices 1, 6, 11, 16,
                    // 21, 26 and 31. With 3 points only index 1 gets a halo.
                    int step = Math.max(2, fx.points.size() / 6);
                    double frame = frameTime * SWAY_SPEED + fx.seed * 1.0e-9D;
                    for (int i = 1; i < fx.points.size() - 1; i += step) {
                        Vec3d point = animated(fx, i, frame);
                        float flash = (float) (0.80D + 0.20D * Math.sin(frame * 1.7D + i * 0.73D));
                        // Outer soft halo.
                        setColor(style.haloOuter, alpha * flash * 0.36F);
                        FxRenderHelper.glow(point, 0.11D * style.widthScale, (float) (frame + i));
                        // Inner halo: brighter, smaller radius.
                        setColor(style.haloInner, alpha * flash * 0.58F);
                        // The rotation runs opposite to the outer halo, so the two sprites turn
                        // against each other.
                        FxRenderHelper.glow(point, 0.045D * style.widthScale, (float) (-frame - i));
                    }
                }
            });
        }
    }

    private static void drawPath(List<Vec3d> points, Style style, IntToDoubleFunction alphaAt) {
        // The widest, dimmest pass goes first and the thin core is drawn last, on top.
        layer(points, GLOW_WIDTH * style.widthScale, style.glow, alphaAt, GLOW_ALPHA);
        layer(points, MID_WIDTH * style.widthScale, style.mid, alphaAt, MID_ALPHA);
        layer(points, CORE_WIDTH * style.widthScale, style.core, alphaAt, 1.0F);
    }

    private static void layer(List<Vec3d> points, double width, Color color,
                              IntToDoubleFunction alphaAt, float multiplier) {
        // Width is the same at every vertex. Colour and alpha are set per vertex from alphaAt.
        FxRenderHelper.path(points, index -> width,
                index -> setColor(color, (float) (alphaAt.applyAsDouble(index) * multiplier)));
    }

    /** Sets the tessellator's RGBA colour. */
    private static void setColor(Color color, float alpha) {
        Tessellator.field_78398_a.func_78369_a(color.red, color.green, color.blue, alpha);
    }

    /**
     * Fade-in covers the first 20% of life, then alpha falls linearly to 0. For example, lifetime
     * 40 and age 4 give fraction 0.1, fadeIn 0.5, fadeOut 0.9 and spark about 0.931, so alpha is
     * about 0.419.
     */
    private static float fade(double age, int lifetime) {
        double fraction = MathUtils.clampUnit(age / lifetime);
        double fadeIn = Math.min(1.0D, fraction * 5.0D);
        double fadeOut = 1.0D - fraction;
        double spark = 0.9D + 0.1D * Math.sin(fraction * Math.PI);
        return (float) (fadeIn * fadeOut * spark);
    }

    private static Vec3d animated(Arc fx, int index, double frame) {
        // Endpoints are returned unchanged, so arcs stay attached to where they were spawned.
        if (index == 0 || index == fx.points.size() - 1) return fx.points.get(index);
        double progress = index / (double) (fx.points.size() - 1);
        double arch = 4.0D * progress * (1.0D - progress);
        double phase = frame + index * 0.91D + fx.seed * 3.7e-10D;
        double sideOffset = Math.sin(phase) * SWAY_DISTANCE * arch;
        // Vertical sway peaks at 0.72 * 0.055, about 0.040 blocks, which is smaller than the
        // sideways sway.
        double upOffset = Math.cos(phase * 0.83D + 1.4D) * SWAY_DISTANCE * 0.72D * arch;
        return fx.points.get(index)
                .add(fx.side.scale(sideOffset))
                .add(fx.up.scale(upOffset));
    }
}
