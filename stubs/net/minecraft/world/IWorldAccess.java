// Stand-in for Minecraft 1.7.10's net.minecraft.world.IWorldAccess (host): only what ValtaVel calls.
package net.minecraft.world;

/** Added to a world with World.func_72954_a; hears every block change. */
public interface IWorldAccess {
    /** markBlockForUpdate: the block at x, y, z changed. */
    void func_147586_a(int x, int y, int z);
}
