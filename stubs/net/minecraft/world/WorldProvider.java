// Stand-in for Minecraft 1.7.10's net.minecraft.world.WorldProvider (host): only what ValtaVel calls.
package net.minecraft.world;

public class WorldProvider {
    public int field_76574_g;

    public WorldProvider(int dimensionId) {
        field_76574_g = dimensionId;
    }
}
