// Stand-in for Minecraft 1.7.10's net.minecraft.world.WorldServer (host): only what ValtaVel calls.
package net.minecraft.world;

import net.minecraft.server.MinecraftServer;

public class WorldServer extends World {
    /** Joins the server's worlds under its dimension id. */
    public WorldServer(MinecraftServer server, int dimensionId) {
        super(dimensionId, false);
        server.worlds.put(dimensionId, this);
    }
}
