// Stand-in for Minecraft 1.7.10's net.minecraft.world.Teleporter (host): only what ValtaVel calls.
package net.minecraft.world;

import net.minecraft.entity.Entity;

/** Places an entity arriving in a world; the plain one keeps its position and builds no portal. */
public class Teleporter {
    protected final WorldServer field_85192_a;

    public Teleporter(WorldServer world) {
        this.field_85192_a = world;
    }

    /** placeInPortal: an existing portal, else a new one. */
    public void func_77185_a(Entity entity, double x, double y, double z, float yaw) {
        if (!func_77184_b(entity, x, y, z, yaw)) {
            func_85188_a(entity);
            func_77184_b(entity, x, y, z, yaw);
        }
    }

    public boolean func_77184_b(Entity entity, double x, double y, double z, float yaw) {
        return true;
    }

    public boolean func_85188_a(Entity entity) {
        return true;
    }
}
