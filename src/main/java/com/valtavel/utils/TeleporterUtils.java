/*
 * Teleporter that ignores the coordinates and yaw it is handed and places the entity at the fixed
 * target from the constructor, with motion zeroed.
 */
package com.valtavel.utils;

import net.minecraft.entity.Entity;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldServer;

public class TeleporterUtils extends Teleporter {

    /**
     * Fixed at construction, so every entity sent through one instance lands at the same point.
     */
    private final double targetX, targetY, targetZ;

    public TeleporterUtils(WorldServer world, double x, double y, double z) {
        super(world);
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
    }

    @Override
    public void func_77185_a(Entity entity, double x, double y, double z, float yaw) {
        // Snap directly to the target coordinates, keeping the entity's rotation
        entity.func_70012_b(targetX, targetY, targetZ, entity.field_70177_z, entity.field_70125_A);

        // Reset any existing motion
        entity.field_70179_y = 0.0D;
        entity.field_70181_x = 0.0D;
        entity.field_70159_w = 0.0D;
    }

    @Override
    public boolean func_77184_b(Entity entity, double x, double y, double z, float yaw) {
        // Reuses func_77185_a and returns true, so placement always counts as successful.
        this.func_77185_a(entity, x, y, z, yaw);
        return true;
    }

    @Override
    public boolean func_85188_a(Entity entity) {
        // No portal is built
        return true;
    }
}
