package com.valtavel.utils;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * An immutable implementation of a 3D Vector.
 *
 * @param x the x-coordinate.
 * @param y the y-coordinate.
 * @param z the z-coordinate.
 */
public record Vec3d(double x, double y, double z) {

    /**
     * A vector with all components set to zero.
     */
    public static final Vec3d ZERO = new Vec3d(0, 0, 0);

    /**
     * Threshold for determining if two vectors are parallel based on their cross product length.
     */
    private static final double PARALLEL_LENGTH = 1e-4D;
    /**
     * Threshold for determining if a vector is considered zero length.
     */
    private static final double ZERO_LENGTH = 1e-8D;

    /**
     * Reads a {@code Vec3d} from a {@link ByteBuf}.
     *
     * @param buf the {@link ByteBuf} to read from.
     * @return the {@code Vec3d} object read from the buffer.
     * @throws IllegalArgumentException if the decoded vector is non-finite (infinity or NaN).
     */
    public static Vec3d read(ByteBuf buf) {
        // Reads x, y, z in the same order that write emits them.
        Vec3d vec = new Vec3d(
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble());

        // Every component is checked, so NaN or infinity from the buffer never becomes a Vec3d.
        // All 24 bytes are already consumed when this throws.
        if (!vec.finite()) {
            throw new IllegalArgumentException("Non-finite vector");
        }

        return vec;
    }

    /**
     * Writes this {@code Vec3d} to a {@link ByteBuf}.
     *
     * @param buf the {@link ByteBuf} to write to.
     */
    public void write(ByteBuf buf) {
        // Writes 24 bytes in x, y, z order. Changing the order or width breaks read on the other
        // side.
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
    }

    /**
     * Creates a {@code Vec3d} from a Minecraft {@link Vec3}.
     *
     * @param vec the Minecraft {@link Vec3} to convert.
     * @return the new {@code Vec3d}.
     */
    public static Vec3d of(Vec3 vec) {
        return new Vec3d(vec.field_72450_a, vec.field_72448_b, vec.field_72449_c);
    }

    /**
     * Creates a {@code Vec3d} from a {@link ForgeDirection}.
     *
     * @param direction the direction to convert.
     * @return the new {@code Vec3d}.
     */
    public static Vec3d of(ForgeDirection direction) {
        return new Vec3d(direction.offsetX, direction.offsetY, direction.offsetZ);
    }

    /**
     * Creates a {@code Vec3d} from an {@link Entity}'s position.
     *
     * @param entity the entity to get the position from.
     * @return the new {@code Vec3d} representing the entity's position.
     */
    public static Vec3d pos(Entity entity) {
        return new Vec3d(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
    }

    /**
     * Creates a {@code Vec3d} representing an {@link EntityPlayer}'s eye position.
     *
     * @param player the {@link EntityPlayer} to get the eye position from.
     * @return the new {@code Vec3d} representing the player's eye position.
     */
    public static Vec3d eye(EntityPlayer player) {
        // Only the y component is offset, by the value func_70047_e returns.
        return pos(player)
                .add(0.0D, player.func_70047_e(), 0.0D);
    }

    /**
     * Creates a {@code Vec3d} representing an {@link Entity}'s interpolated position at a given partial tick time.
     *
     * @param entity the entity to get the interpolated position from.
     * @param partialTicks the partial tick time (0.0 to 1.0).
     * @return the new {@code Vec3d} representing the entity's interpolated position.
     */
    public static Vec3d interpolated(Entity entity, float partialTicks) {
        // This is a linear blend from the first field of each pair (at 0) to the second (at 1).
        // For example, 10 to 12 at partialTicks 0.25 gives 10.5. Values outside 0 to 1
        // extrapolate.
        return new Vec3d(entity.field_70142_S + (entity.field_70165_t - entity.field_70142_S) * partialTicks,
                entity.field_70137_T + (entity.field_70163_u - entity.field_70137_T) * partialTicks,
                entity.field_70136_U + (entity.field_70161_v - entity.field_70136_U) * partialTicks);
    }

    /**
     * Creates a {@code Vec3d} representing an {@link Entity}'s interpolated eye position at a given partial tick time.
     *
     * @param entity the entity to get the interpolated eye position from.
     * @param partialTicks the partial tick time (0.0 to 1.0).
     * @return the new {@code Vec3d} representing the entity's interpolated eye position.
     */
    public static Vec3d eye(Entity entity, float partialTicks) {
        // Same vertical offset as eye(EntityPlayer), applied to the interpolated position instead
        // of the current one.
        return interpolated(entity, partialTicks).add(0.0D, entity.func_70047_e(), 0.0D);
    }

    /**
     * Calculates a "right" vector that is perpendicular to the given direction vector.
     *
     * @param direction the input direction vector.
     * @return a normalized vector that is to the right of the given direction. If the cross product is near zero,
     * the unit x vector is used.
     */
    public static Vec3d rightOf(Vec3d direction) {
        Vec3d right = direction.cross(new Vec3d(0, 1, 0));
        // The cross product with the up axis has length |direction|·sin(angle), so the cutoff also
        // depends on the input's length. For (0, 0, 1) the result is (-1, 0, 0). A zero or
        // vertical direction, such as (0, 2, 0), falls back to (1, 0, 0).
        if (right.length() < PARALLEL_LENGTH) {
            // The direction is likely parallel to (0, 1, 0)
            return new Vec3d(1, 0, 0);
        } else {
            return right.normalize();
        }
    }

    /**
     * Gets the normalized look direction of an {@link Entity}.
     *
     * @param entity the entity to get the look direction from.
     * @return the normalized {@code Vec3d} representing the entity's look direction.
     */
    public static Vec3d look(Entity entity) {
        return of(entity.func_70040_Z()).normalize();
    }

    /**
     * Gets the normalized look direction of an {@link Entity} at a given partial tick time.
     *
     * @param entity the entity to get the look direction from.
     * @param partialTicks the partial tick time (0.0 to 1.0).
     * @return the normalized {@code Vec3d} representing the entity's look direction.
     */
    public static Vec3d look(Entity entity, float partialTicks) {
        // Only living entities use partialTicks here. Every other entity gets the same result as
        // look(entity).
        if (entity instanceof EntityLivingBase living) {
            return of(living.func_70676_i(partialTicks)).normalize();
        } else {
            return of(entity.func_70040_Z()).normalize();
        }
    }

    /**
     * Creates a {@code Vec3d} representing the center of an {@link Entity}'s bounding box.
     *
     * @param entity the entity to get the center from.
     * @return the new {@code Vec3d} representing the entity's center.
     */
    public static Vec3d center(Entity entity) {
        AxisAlignedBB box = entity.field_70121_D;
        // This is the midpoint of each min/max pair. For example, 0 and 0.6 give 0.3.
        return new Vec3d(
                (box.field_72340_a + box.field_72336_d) / 2.0D,
                (box.field_72338_b + box.field_72337_e) / 2.0D,
                (box.field_72339_c + box.field_72334_f) / 2.0D);
    }

    /**
     * Adds the given components to this vector and returns the result as a new vector.
     *
     * @param x the x-component to add.
     * @param y the y-component to add.
     * @param z the z-component to add.
     * @return a new {@code Vec3d} representing the sum.
     */
    public Vec3d add(double x, double y, double z) {
        return new Vec3d(this.x + x, this.y + y, this.z + z);
    }

    /**
     * Adds another vector to this vector and returns the result as a new vector.
     *
     * @param other the other vector to add.
     * @return a new {@code Vec3d} representing the sum.
     */
    public Vec3d add(Vec3d other) {
        return add(other.x, other.y, other.z);
    }

    /**
     * Subtracts another vector from this vector and returns the result as a new vector.
     *
     * @param other the other vector to subtract.
     * @return a new {@code Vec3d} representing the difference.
     */
    public Vec3d subtract(Vec3d other) {
        // Reuses add with negated components, so the result is always a new instance.
        return add(-other.x, -other.y, -other.z);
    }

    /**
     * Scales this vector by a given factor and returns the result as a new vector.
     *
     * @param scale the scaling factor.
     * @return a new {@code Vec3d} representing the scaled vector.
     */
    public Vec3d scale(double scale) {
        return new Vec3d(x * scale, y * scale, z * scale);
    }

    /**
     * Calculates the dot product of this vector and another vector.
     *
     * @param other the other vector.
     * @return the dot product.
     */
    public double dot(Vec3d other) {
        return x * other.x + y * other.y + z * other.z;
    }

    /**
     * Calculates the cross product of this vector and another vector.
     *
     * @param other the other vector.
     * @return the cross product as a new {@code Vec3d}.
     */
    public Vec3d cross(Vec3d other) {
        // Right-handed cross product, so a.cross(b) equals the negation of b.cross(a).
        return new Vec3d(
                y * other.z - z * other.y,
                z * other.x - x * other.z,
                x * other.y - y * other.x);
    }

    /**
     * Calculates the length of this vector.
     *
     * @return the length of the vector.
     */
    public double length() {
        // This takes a square root. distanceToSqr avoids it when only comparing distances.
        return Math.sqrt(dot(this));
    }

    /**
     * Calculates the squared distance from this vector to another vector.
     *
     * @param other the other vector.
     * @return the squared distance.
     */
    public double distanceToSqr(Vec3d other) {
        Vec3d diff = subtract(other);
        // The result is a squared value. For example, points 3 and 4 apart on two axes give 25,
        // not 5.
        return diff.dot(diff);
    }

    /**
     * Normalizes this vector and returns the result as a new vector.
     * If the vector's length is near zero, it returns the zero vector.
     *
     * @return a new {@code Vec3d} representing the normalized vector.
     */
    public Vec3d normalize() {
        double length = length();
        // A near-zero input returns the shared ZERO instead of a unit vector, so callers must
        // handle a zero result. For example, length 1e-9 gives ZERO, and (3, 0, 4) gives (0.6, 0,
        // 0.8).
        return length < ZERO_LENGTH ? ZERO : scale(1.0D / length);
    }

    /**
     * Converts this {@code Vec3d} to a Minecraft {@link Vec3}.
     *
     * @return a new Minecraft {@link Vec3}.
     */
    public Vec3 toMc() {
        return Vec3.func_72443_a(x, y, z);
    }

    /**
     * Creates an {@link AxisAlignedBB} that encloses this vector and another vector, with a given padding.
     *
     * @param to the other vector.
     * @param padding the padding to add to all sides of the bounding box.
     * @return a new {@link AxisAlignedBB}.
     */
    public AxisAlignedBB boxTo(Vec3d to, double padding) {
        // min/max make the result independent of which corner is this vector and which is the
        // argument. Padding widens every side by the same amount, so the box grows by twice the
        // padding per axis.
        return AxisAlignedBB.func_72330_a(
                Math.min(this.x, to.x) - padding,
                Math.min(this.y, to.y) - padding,
                Math.min(this.z, to.z) - padding,
                Math.max(this.x, to.x) + padding,
                Math.max(this.y, to.y) + padding,
                Math.max(this.z, to.z) + padding);
    }

    /**
     * Checks if all components of this vector are finite (not infinity or NaN).
     *
     * @return {@code true} if all components are finite, {@code false} otherwise.
     */
    public boolean finite() {
        // NaN and both infinities fail this check, which read relies on to reject decoded input.
        return Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z);
    }
}
