package com.valtavel.client.fx.world;

import com.valtavel.client.fx.FxEasing;
import com.valtavel.utils.ColorMath;
import com.valtavel.utils.Vec3d;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collection;
import java.util.List;
import java.util.function.IntSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * Camera-facing particle renderer for {@link Mote}s. Each mote is replayed from its birth time: plain motes
 * follow a closed-form ballistic arc with exponential drag, bouncing motes are stepped tick by tick against
 * the world's blocks ({@link Surface}). Motes are drawn in one glow batch per sprite.
 */
public class FxMoteRenderer {

	/** What the particle draws as. */
	public enum Kind {
		/** A small glowing node with a white centre. */
		DOT,
		/** A soft additive smoke puff: billows out in the first moments, then thins away. */
		PUFF,
		/** A hot spark: bright white, shifting to the core colour as it cools. */
		SPARK,
		/** An expanding flat ring. */
		RING,
		/** A bright popping bloom with a white centre. */
		FLASH
	}

	/** The solid terrain one motion step may collide with. */
	@FunctionalInterface
	public interface Surface {
		/** The surface blocking the straight step, or {@code null} for free travel. */
		Hit hit(Vec3d from, Vec3d to);
	}

	/** One collision: where the surface blocked, and the outward direction off it. */
	public record Hit(Vec3d at, Vec3d normal) {
	}

	/**
	 * One spawned particle, configured through its chained setters before {@link #spawn(Mote, float)}.
	 * A plain mote follows the drag-integrated arc of {@link #fall}; a bouncing mote is stepped against the
	 * block surface instead. {@code delay} postpones its birth, {@code hover} holds it still at its origin
	 * before it starts moving.
	 */
	public static class Mote {
		private final Kind kind;
		private final double size;
		private final double lifetime;
		private final int glow;
		private final int core;

		private Vec3d origin;
		private Vec3d velocity = Vec3d.ZERO;
		private Vec3d normal = new Vec3d(0, 1, 0);
		private double drag = 1.0;
		private double gravity;
		private double delay;
		private double hover;
		private double born;
		private boolean twinkle;
		private boolean bounces;
		private boolean untilSecondLanding;
		private double restitution;
		private double friction;
		/** Ticks the mote fades over after its first landing. */
		private double settleTicks;
		private float phase;

		/** The live bouncing copy of {@link #origin}, advanced step by step - null until first advanced. */
		private Vec3d position;
		/** The position one step behind, interpolated towards {@code position} while the step plays out. */
		private Vec3d previous;
		/** The velocity stepping forward from {@code position}. */
		private Vec3d current;
		private int steps;
		/** The step count at the mote's first landing - {@code NaN} while still in flight. */
		private double landed = Double.NaN;
		/** The step by which the rebound after the first landing is expected to be over. */
		private double due = Double.NaN;
		/** The step count at the second landing - {@code NaN} until then. */
		private double landedAgain = Double.NaN;
		/** Age its forced vanish starts at, {@code NaN} while untouched. */
		private double fadeOutAt = Double.NaN;
		private double fadeOutTicks = 1.0;

		public Mote(Kind kind, Vec3d origin, double size, double lifetime, int glow, int core) {
			this.kind = kind;
			this.origin = origin;
			this.size = size;
			this.lifetime = lifetime;
			this.glow = glow;
			this.core = core;
		}

		/** Initial velocity, in blocks per tick. */
		public Mote velocity(Vec3d velocity) {
			this.velocity = velocity;
			return this;
		}

		/**
		 * Drag-integrated fall: speed is multiplied by {@code drag} every tick and {@code gravity} is
		 * subtracted from the vertical speed each tick.
		 */
		public Mote fall(double drag, double gravity) {
			this.drag = drag;
			this.gravity = gravity;
			return this;
		}

		/**
		 * Bouncing motion: on hitting a block the speed into the surface is reflected times
		 * {@code restitution} and the speed along it kept times {@code friction}. After the first landing
		 * the mote fades over {@code settleTicks}; with {@code untilSecondLanding} it instead fades until
		 * the rebound is expected to end and vanishes at the second landing.
		 */
		public Mote bounce(double restitution, double friction, double settleTicks, boolean untilSecondLanding) {
			this.bounces = true;
			this.restitution = restitution;
			this.friction = friction;
			this.settleTicks = settleTicks;
			this.untilSecondLanding = untilSecondLanding;
			return this;
		}

		/** Postpones the mote's birth by {@code ticks}. */
		public Mote delay(double ticks) {
			this.delay = ticks;
			return this;
		}

		/** Keeps the mote still at its origin for {@code ticks} before it starts moving. */
		public Mote hover(double ticks) {
			this.hover = Math.max(0, ticks);
			return this;
		}

		/** Gives the mote a cosine brightness pulse, offset by {@code phase}. */
		public Mote twinkle(float phase) {
			this.twinkle = true;
			this.phase = phase;
			return this;
		}

		/** Plane normal for {@link Kind#RING}. */
		public Mote facing(Vec3d normal) {
			this.normal = normal;
			return this;
		}

		/** Where a non-bouncing mote is after {@code age} ticks of motion. */
		public Vec3d at(double age) {
			// With drag 1 the rate is 0 and the closed forms below would divide by zero, so both
			// use the drag-free formulas for it. Example: drag 0.9 and age 10 give rate ≈ 0.1054
			// and travelled ≈ (1 - 0.3487) / 0.1054 ≈ 6.18 velocity lengths instead of 10.
			double rate = -Math.log(drag);
			// Closed form of the drag-scaled travel: drag^g = exp(-rate * g).
			double travelled = drag >= 1.0 ? age : (1.0 - Math.pow(drag, age)) / rate;
			// Example: gravity 0.04 and age 10 drop 2.0 blocks without drag, and 0.04 / 0.1054 *
			// (10 - 6.18) ≈ 1.45 blocks with drag 0.9.
			double drop = drag >= 1.0 ? 0.5 * gravity * age * age : gravity / rate * (age - travelled);
			return origin.add(velocity.scale(travelled)).add(0, -drop, 0);
		}

		/** Runs the bounce integration up to {@code age} against the given surface. */
		public void advance(double age, Surface surface) {
			if (!bounces) return;
			if (position == null) {
				position = previous = origin;
				current = velocity;
			}
			while (steps < age - hover && Double.isNaN(landedAgain)) step(surface);
		}

		/** Where the mote is shown after {@code age} ticks - through {@link #at} or the bounce steps. */
		public Vec3d shown(double age) {
			double moved = Math.max(0, age - hover);
			if (!bounces) return at(moved);
			if (position == null || age <= hover) return origin;
			// advance() leaves moved within (steps - 1, steps], so alpha is the fraction of the
			// last step played out. Example: steps 5 and moved 4.3 give alpha 0.3. After the
			// second landing stops the stepping, alpha clamps to 1.
			double alpha = MathHelper.func_151237_a(moved - (steps - 1), 0, 1);
			return previous.add(position.subtract(previous).scale(alpha));
		}

		/**
		 * Visibility multiplier from the bouncing settle: 1 in flight; after the first landing a fade over
		 * {@code settleTicks}, or, with {@code untilSecondLanding}, a fade towards the expected end of the
		 * rebound and 0 from the second landing on. Motes without a bounce return 1.
		 */
		public float settle(double age) {
			// Landing marks are counted in steps, which only start after the hover, so age is
			// shifted onto the same scale.
			age -= hover;
			if (!bounces || Double.isNaN(landed)) return 1.0F;
			if (untilSecondLanding) {
				// While landedAgain is NaN this comparison is false and the fade goes on.
				if (age >= landedAgain) return 0;
				return 1.0F - FxEasing.smoothStep(0, (float) (due - landed), (float) (age - landed));
			}
			return 1.0F - FxEasing.smoothStep(0, (float) settleTicks, (float) (age - landed));
		}

		/**
		 * Schedules this mote's forced vanish: a fade-out over {@code ticks} starting at age {@code age}.
		 * The earliest scheduled start wins.
		 */
		public Mote fadeOutFrom(double age, double ticks) {
			// The NaN test comes first because any comparison with NaN is false.
			if (Double.isNaN(fadeOutAt) || age < fadeOutAt) {
				fadeOutAt = age;
				// A floor of 0.001 keeps the smoothStep range non-empty for a zero-tick fade.
				fadeOutTicks = Math.max(ticks, 0.001);
			}
			return this;
		}

		/** Remaining forced-vanish brightness at age {@code age}: 1 untouched, 0 fully faded. */
		public float fadeOutLeft(double age) {
			return Double.isNaN(fadeOutAt) ? 1.0F
					: 1.0F - FxEasing.smoothStep(0, (float) fadeOutTicks, (float) (age - fadeOutAt));
		}

		/** Whether the mote is dead at age {@code age}: lifetime over, fully settled, or faded out. */
		public boolean faded(double age) {
			return age >= lifetime || settle(age) <= 0 || fadeOutLeft(age) <= 0;
		}

		private void step(Surface surface) {
			previous = position;
			Vec3d to = position.add(current);
			Hit hit = surface.hit(position, to);
			// Negative only while moving into the surface; a hit while moving away or along it
			// leaves the step untouched.
			double into = hit == null ? 0 : current.dot(hit.normal());
			if (into < 0) {
				Vec3d tangent = current.subtract(hit.normal().scale(into));
				// Example: velocity (0.2, -0.5, 0) on a floor with restitution 0.5 and friction
				// 0.8 gives into = -0.5, tangent (0.2, 0, 0) and a new velocity of (0.16, 0.25,
				// 0).
				current = tangent.scale(friction).subtract(hit.normal().scale(into * restitution));
				// Restarting just off the hit point keeps the next step's ray from starting inside
				// the block.
				to = hit.at().add(hit.normal().scale(SURFACE_GAP));
				if (Double.isNaN(landed)) {
					// steps is only incremented at the end of the step, so this step counts as
					// steps + 1.
					landed = steps + 1;
					// Only a floor gives an upward rebound; walls and ceilings count as none.
					double rebound = hit.normal().y() > FLOOR_SLOPE ? -into * restitution : 0;
					// The fade window is never shorter than settleTicks, even for a weak or
					// sideways rebound.
					due = landed + Math.max(settleTicks, bounceTicks(rebound, drag, gravity));
				} else if (untilSecondLanding && Double.isNaN(landedAgain)) {
					landedAgain = steps + 1;
				}
			}
			position = to;
			// Drag and gravity are applied after the move, in the same order that bounceTicks
			// replays.
			current = current.scale(drag).add(0, -gravity, 0);
			steps++;
		}
	}

	/** Safety cap on the simulated bounce length. */
	private static final int MAX_BOUNCE_TICKS = 100;

	/**
	 * Ticks until a rebound with upward speed {@code up}, starting {@link #SURFACE_GAP} above the surface,
	 * drops back below it, capped at {@link #MAX_BOUNCE_TICKS}.
	 */
	public static int bounceTicks(double up, double drag, double gravity) {
		double altitude = SURFACE_GAP;
		// The first rebound tick already carries one drag and gravity update, as step() applies
		// them after the landing move.
		double speed = up * drag - gravity;
		for (int tick = 1; tick < MAX_BOUNCE_TICKS; tick++) {
			altitude += speed;
			if (altitude < 0) return tick;
			speed = speed * drag - gravity;
		}
		return MAX_BOUNCE_TICKS;
	}

	/** Bounds of the particle cap; the oldest motes are dropped once it is reached. */
	private static final int MIN_LIMIT = 64;
	private static final int MAX_LIMIT = 8192;
	/** Bounds on accepted motes - malformed specs are dropped at spawn. */
	private static final double MAX_SIZE = 8.0;
	private static final double MAX_LIFETIME = 200.0;

	private static final double NEAR_CAMERA = 0.3;
	/** Gap kept between a mote and the surface it lands on. */
	private static final double SURFACE_GAP = 0.02;
	/** Minimum normal y that still counts as floor. */
	private static final double FLOOR_SLOPE = 0.7;
	private static final int WHITE = 0xFFFFFF;

	private static IntSupplier limit = () -> 1024;

	private static final List<Mote> active = new ObjectArrayList<>();

	/** Sets where the particle cap is read from - defaults to 1024. */
	public static void limitWith(IntSupplier limit) {
		FxMoteRenderer.limit = limit;
	}

	/** The particle cap currently in force. */
	public static int limit() {
		// The supplier is read on every call, and its value is clamped to 64..8192.
		return Math.max(MIN_LIMIT, Math.min(MAX_LIMIT, limit.getAsInt()));
	}

	/**
	 * Spawns a mote, born at the current world time plus {@code partialTicks} and its delay. Malformed
	 * specs are dropped here so the replay never sees them.
	 */
	public static void spawn(Mote mote, float partialTicks) {
		WorldClient world = Minecraft.func_71410_x().field_71441_e;
		// The negated comparisons also reject NaN, which would pass a plain "size <= 0" test.
		if (world == null
				|| mote == null
				|| !mote.origin.finite()
				|| !mote.velocity.finite()
				|| !(mote.size > 0)
				|| mote.size > MAX_SIZE
				|| !(mote.lifetime > 0)
				|| mote.lifetime > MAX_LIFETIME
				|| !(mote.drag > 0)
				|| mote.drag > 1.0
				|| (mote.bounces && !(mote.restitution >= 0
						&& mote.restitution <= 1.0
						&& mote.friction >= 0
						&& mote.friction <= 1.0
						&& mote.settleTicks > 0)))
			return;
		// A bouncer spawned inside a block's collision box is lifted onto its top.
		if (mote.bounces) mote.origin = unstick(world, mote.origin);
		int most = limit();
		while (active.size() >= most) active.remove(0);
		// born includes the delay, so a delayed mote has a negative age until then. draw() skips
		// it, and advance() takes no steps.
		mote.born = world.func_82737_E() + partialTicks + mote.delay;
		active.add(mote);
	}

	/** Drops every particle. */
	public static void clear() {
		active.clear();
	}

	/**
	 * Schedules a forced vanish over {@code ticks} for every given mote whose shown position at world time
	 * {@code now} lies within {@code radius} of {@code center}.
	 */
	public static void fadeOutNear(Collection<Mote> motes, Vec3d center, double radius, double ticks, double now) {
		for (Mote mote : motes) {
			// Delayed motes can have a negative age here. Their position is taken at age 0, and
			// the fade is still scheduled from the negative age.
			double age = now - mote.born;
			if (mote.shown(Math.max(0, age)).distanceToSqr(center) <= radius * radius)
				mote.fadeOutFrom(age, ticks);
		}
	}

	/** Advances, prunes and draws every live mote, one glow batch per sprite. */
	@SubscribeEvent
	public void render(RenderWorldLastEvent event) {
		WorldClient world = Minecraft.func_71410_x().field_71441_e;
		if (world == null) return;
		double now = world.func_82737_E() + event.partialTicks;
		Surface blocks = (from, to) -> blockHit(world, from, to);
		// Stepping comes before pruning, so faded() sees this frame's landing marks.
		for (Mote mote : active) mote.advance(now - mote.born, blocks);
		active.removeIf(mote -> mote.faded(now - mote.born));
		if (active.isEmpty()) return;
		// Fixed sprite order: the soft glows first, the pixel sprites on top.
		for (FxRenderHelper.Sprite sprite : new FxRenderHelper.Sprite[] {
				FxRenderHelper.Sprite.RADIAL, FxRenderHelper.Sprite.SOFT_RING, FxRenderHelper.Sprite.PIXEL_RING,
				FxRenderHelper.Sprite.PIXEL_PUFF, FxRenderHelper.Sprite.PIXEL_DOT, FxRenderHelper.Sprite.PIXEL_SPARK }) {
			// Every pass walks all motes, and draw() keeps only the quads belonging to this
			// sprite.
			FxRenderHelper.renderGlow(sprite, () -> {
				for (Mote mote : active) draw(mote, sprite, now - mote.born);
			});
		}
	}

	/** The block the step {@code from -> to} hits, or {@code null}. */
	private static Hit blockHit(World world, Vec3d from, Vec3d to) {
		MovingObjectPosition mop = world.func_147447_a(from.toMc(), to.toMc(), false, true, false);
		// A miss or a non-block hit counts as free travel.
		if (mop == null || mop.field_72313_a != MovingObjectPosition.MovingObjectType.BLOCK) return null;
		// The side index maps to a ForgeDirection whose offset is the outward unit normal of the
		// hit face.
		ForgeDirection direction = ForgeDirection.getOrientation(mop.field_72310_e);
		return new Hit(Vec3d.of(mop.field_72307_f), Vec3d.of(direction));
	}

	/** Lifts a point inside its block's collision box onto the top of the box. */
	private static Vec3d unstick(World world, Vec3d at) {
		int x = MathHelper.func_76128_c(at.x());
		int y = MathHelper.func_76128_c(at.y());
		int z = MathHelper.func_76128_c(at.z());
		AxisAlignedBB box = world.func_147439_a(x, y, z).func_149668_a(world, x, y, z);
		// A block without a collision box, or a point outside it, leaves the origin as it is.
		if (box == null || !box.func_72318_a(at.toMc())) return at;
		return new Vec3d(at.x(), box.field_72337_e + SURFACE_GAP, at.z());
	}

	private static void draw(Mote mote, FxRenderHelper.Sprite sprite, double age) {
		if (age < 0) return;
		Vec3d at = mote.shown(age);
		// Motes within 0.3 blocks of the camera are not drawn.
		if (FxCamera.position().subtract(at).length() < NEAR_CAMERA) return;

		float u = (float) (age / mote.lifetime);
		// The pulse ranges from 0.24 to 1.0.
		float twinkle = mote.twinkle ? 0.62F + 0.38F * (float) Math.cos(age * 2.4 + mote.phase) : 1.0F;
		float fadeOutLeft = mote.fadeOutLeft(age);
		if (fadeOutLeft <= 0) return;
		switch (mote.kind) {
			case DOT -> {
				// Bouncers fade with their settle, the rest towards the end of their lifetime.
				float fade = mote.bounces ? Math.min(mote.settle(age), 1.0F - FxEasing.smoothStep(0.70F, 1.0F, u))
						: 1.0F - FxEasing.smoothStep(0.35F, 1.0F, u);
				fade *= fadeOutLeft;
				if (sprite == FxRenderHelper.Sprite.RADIAL)
					quad(at, mote.size * 3.4 * fade, mote.glow, 0.34F * twinkle * fade);
				if (sprite == FxRenderHelper.Sprite.PIXEL_DOT) {
					// The core quads shrink with fade but take their alpha from twinkle and
					// fadeOutLeft only, so the settle fade shows only through size.
					quad(at, mote.size * fade, mote.core, twinkle * fadeOutLeft);
					quad(at, mote.size * 0.5 * fade, WHITE, 0.9F * twinkle * fadeOutLeft);
				}
			}
			case PUFF -> {
				// Grows fast in the first moments, then shrinks and fades. RADIAL carries the soft body,
				// PIXEL_PUFF the core silhouette and a white highlight.
				float scale = (0.70F + 0.50F * FxEasing.easeOutCubic(u * 2.5F))
						* (1.0F - FxEasing.smoothStep(0.55F, 1.0F, u)) * fadeOutLeft;
				// At u = 0 the puff starts at 0.70 of its size.
				float fade = 0.95F * (1.0F - FxEasing.smoothStep(0.60F, 1.0F, u)) * fadeOutLeft;
				if (sprite == FxRenderHelper.Sprite.RADIAL) quad(at, mote.size * 2.6 * scale, mote.glow, 0.40F * fade);
				if (sprite == FxRenderHelper.Sprite.PIXEL_PUFF) {
					quad(at, mote.size * scale, mote.core, 0.8F * fade);
					quad(highlight(at, mote.size * 0.18 * scale), mote.size * 0.7 * scale, WHITE, 0.55F * fade);
				}
			}
			case SPARK -> {
				// Glow shrinks with the fade; the spark core shifts from white to the core colour.
				float fade = (mote.bounces ? mote.settle(age) : 1.0F - FxEasing.smoothStep(0.55F, 1.0F, u)) * fadeOutLeft;
				if (sprite == FxRenderHelper.Sprite.RADIAL)
					quad(at, mote.size * 3.0 * fade, mote.glow, 0.45F * fade * twinkle);
				if (sprite == FxRenderHelper.Sprite.PIXEL_SPARK)
					quad(at, mote.size * 1.6, sparkColor(mote.core, (float) age), fade * twinkle);
			}
			case FLASH -> {
				// Glow and white centre, both drawn with RADIAL, fading linearly over the lifetime.
				if (sprite != FxRenderHelper.Sprite.RADIAL) return;
				// The glow widens by up to 40% over the lifetime, and both quads reach alpha 0 at
				// u = 1.
				quad(at, mote.size * (1.0 + 0.4 * u), mote.glow, 0.80F * (1.0F - u) * fadeOutLeft);
				quad(at, mote.size * 0.39, WHITE, (1.0F - u) * fadeOutLeft);
			}
			case RING -> {
				// Radius eases from small to full while the ring fades out.
				double radius = mote.size * (0.2 + 0.8 * FxEasing.easeOutCubic(u));
				float fade = (1.0F - FxEasing.smoothStep(0.30F, 1.0F, u)) * fadeOutLeft;
				if (sprite == FxRenderHelper.Sprite.SOFT_RING)
					flat(at, mote.normal, radius * 1.18, mote.glow, 0.50F * fade);
				if (sprite == FxRenderHelper.Sprite.PIXEL_RING)
					flat(at, mote.normal, radius, ColorMath.mixWhite(mote.core, 0.6F), fade);
			}
		}
	}

	/** Spark tint for a given age: white, shifting to {@code core} between ticks 3 and 7. */
	public static int sparkColor(int core, float ageTicks) {
		float shift = FxEasing.smoothStep(3.0F, 7.0F, ageTicks);
		return ColorMath.lerp(WHITE, core, shift);
	}

	/** A point offset from {@code at} towards screen up-left, as seen from the camera. */
	private static Vec3d highlight(Vec3d at, double offset) {
		Vec3d toward = FxCamera.position().subtract(at).normalize();
		Vec3d right = Vec3d.rightOf(toward);
		Vec3d up = right.cross(toward).normalize();
		// Taking up minus right gives the up-left diagonal in screen space.
		return at.add(up.subtract(right).scale(offset));
	}

	private static void quad(Vec3d at, double radius, int rgb, float alpha) {
		// A fully faded scale or alpha can reach 0, and those quads are skipped.
		if (radius <= 0 || alpha <= 0) return;
		ColorMath.tessellate(Tessellator.field_78398_a, rgb, alpha);
		FxRenderHelper.glow(at, radius, 0);
	}

	private static void flat(Vec3d at, Vec3d normal, double radius, int rgb, float alpha) {
		if (radius <= 0 || alpha <= 0) return;
		ColorMath.tessellate(Tessellator.field_78398_a, rgb, alpha);
		FxRenderHelper.planeGlow(at, normal, radius);
	}
}
