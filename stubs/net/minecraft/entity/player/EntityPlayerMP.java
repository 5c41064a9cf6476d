// Stand-in for Minecraft 1.7.10's net.minecraft.entity.player.EntityPlayerMP (host): only what ValtaVel calls.
package net.minecraft.entity.player;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
    public final MinecraftServer field_71133_b;
    public final ItemInWorldManager field_71134_c;
    /** Operator level for command permissions (0: a plain player). */
    public int opLevel;

    public EntityPlayerMP(MinecraftServer server, WorldServer world, String name) {
        super(world, name);
        this.field_71133_b = server;
        this.field_71134_c = new ItemInWorldManager(this);
    }

    public boolean func_70003_b(int permissionLevel, String commandName) {
        return permissionLevel <= opLevel;
    }

    /** updateHeldItem: sends the cursor stack to the client; there is no network here. */
    public void func_71113_k() {}
}
