// Stand-in for Minecraft 1.7.10's net.minecraft.util.MovingObjectPosition (host): only what ValtaVel calls.
package net.minecraft.util;

public class MovingObjectPosition {
    public enum MovingObjectType { MISS, BLOCK, ENTITY }

    public MovingObjectType field_72313_a;
    public int field_72311_b, field_72312_c, field_72309_d;
    /** Side index: 0 down, 1 up, 2 north, 3 south, 4 west, 5 east. */
    public int field_72310_e;
    public Vec3 field_72307_f;

    public MovingObjectPosition(int x, int y, int z, int side, Vec3 hit) {
        field_72313_a = MovingObjectType.BLOCK;
        field_72311_b = x;
        field_72312_c = y;
        field_72309_d = z;
        field_72310_e = side;
        field_72307_f = Vec3.func_72443_a(hit.field_72450_a, hit.field_72448_b, hit.field_72449_c);
    }
}
