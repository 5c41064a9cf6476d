// Stand-in for Minecraft 1.7.10's net.minecraft.entity.Entity (host): only what ValtaVel calls.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public abstract class Entity {
    private static int nextEntityID;

    private int entityId = nextEntityID++;
    protected UUID entityUniqueID = UUID.randomUUID();
    public World field_70170_p;
    public double field_70165_t, field_70163_u, field_70161_v;
    public double field_70142_S, field_70137_T, field_70136_U;
    public double field_70159_w, field_70181_x, field_70179_y;
    public float field_70177_z, field_70125_A, field_70126_B, field_70127_C;
    public float field_70130_N = 0.6F, field_70131_O = 1.8F;
    public final AxisAlignedBB field_70121_D = AxisAlignedBB.func_72330_a(0, 0, 0, 0, 0, 0);
    public boolean field_70128_L;
    public int field_71093_bK;

    public Entity(World world) {
        field_70170_p = world;
        if (world != null) field_71093_bK = world.field_73011_w.field_76574_g;
        func_70107_b(0, 0, 0);
    }

    public int func_145782_y() {
        return entityId;
    }

    public UUID func_110124_au() {
        return entityUniqueID;
    }

    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
        float half = field_70130_N / 2.0F;
        field_70121_D.func_72324_b(x - half, y, z - half, x + half, y + field_70131_O, z + half);
    }

    /** setLocationAndAngles: also the last tick position, so nothing is interpolated across the move. */
    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        field_70142_S = x;
        field_70137_T = y;
        field_70136_U = z;
        field_70126_B = field_70177_z = yaw;
        field_70127_C = field_70125_A = pitch;
        func_70107_b(x, y, z);
    }

    /** One tick: remembers the previous position and rotation, then moves by the motion. */
    public void func_70071_h_() {
        field_70142_S = field_70165_t;
        field_70137_T = field_70163_u;
        field_70136_U = field_70161_v;
        field_70126_B = field_70177_z;
        field_70127_C = field_70125_A;
        // Moves straight by the motion with no collision check, unlike Minecraft, whose base
        // entity update does not move the entity and leaves that to the subclasses' movement code.
        if (field_70159_w != 0 || field_70181_x != 0 || field_70179_y != 0) {
            func_70107_b(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
        }
    }

    public float func_70047_e() {
        return field_70131_O * 0.85F;
    }

    public Vec3 func_70040_Z() {
        return look(field_70177_z, field_70125_A);
    }

    protected static Vec3 look(float yaw, float pitch) {
        double y = Math.toRadians(-yaw) - Math.PI, p = Math.toRadians(-pitch);
        double horizontal = -Math.cos(p);
        return Vec3.func_72443_a(Math.sin(y) * horizontal, Math.sin(p), Math.cos(y) * horizontal);
    }

    public float func_70032_d(Entity other) {
        return (float) Math.sqrt(func_70092_e(other.field_70165_t, other.field_70163_u, other.field_70161_v));
    }

    public double func_70092_e(double x, double y, double z) {
        double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean func_70089_S() {
        return !field_70128_L;
    }
}
