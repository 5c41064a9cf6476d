/*
 * Shared helpers that decide whether a world effect may be shown and how far it is from the
 * viewing entity.
 */
package com.valtavel.client.fx.world;

import com.valtavel.utils.Vec3d;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;

/**
 * Shared visibility rules for client world FX.
 */
public class FxVisibility
{
    public static boolean allowed(final boolean controllerTriggered, final double distanceToViewer, final boolean renderPlayers, final double fallbackDistance)
    {
        // Controller-triggered effects are always allowed; others need the renderPlayers flag and
        // a distance no greater than the fallback distance.
        return controllerTriggered || renderPlayers && distanceToViewer <= fallbackDistance;
    }

    public static boolean isViewer(final Entity entity)
    {
        return entity != null && entity == Minecraft.func_71410_x().field_71439_g;
    }

    public static boolean isViewer(final int entityId)
    {
        final Entity player = Minecraft.func_71410_x().field_71439_g;
        return player != null && player.func_145782_y() == entityId;
    }

    public static double distanceToViewer(final Entity entity)
    {
        final Entity viewer = Minecraft.func_71410_x().field_71451_h;
        // Distance is 0 when there is no viewer or the entity is the viewer itself, so such cases
        // always pass distance limits.
        return viewer == null || viewer == entity ? 0.0 : viewer.func_70032_d(entity);
    }

    public static double distanceToViewer(final Vec3d position)
    {
        final Entity viewer = Minecraft.func_71410_x().field_71451_h;
        // A missing viewer or position also yields 0 rather than failing.
        return viewer == null || position == null
            ? 0.0
            : Math.sqrt(viewer.func_70092_e(position.x(), position.y(), position.z()));
    }
}
