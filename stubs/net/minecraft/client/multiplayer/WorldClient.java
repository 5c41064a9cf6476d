// Stand-in for Minecraft 1.7.10's net.minecraft.client.multiplayer.WorldClient (host): only what ValtaVel calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;

public class WorldClient extends World {
    public WorldClient(int dimensionId) {
        super(dimensionId, true);
    }
}
