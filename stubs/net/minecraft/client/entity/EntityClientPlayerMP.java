// Stand-in for Minecraft 1.7.10's net.minecraft.client.entity.EntityClientPlayerMP (host): only what ValtaVel calls.
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/** The client's own player (EntityPlayerSP's arm-sway fields folded in). */
public class EntityClientPlayerMP extends EntityPlayer {
    public final Minecraft field_71159_c;
    public float field_71154_f, field_71155_g, field_71163_h, field_71164_i;

    public EntityClientPlayerMP(Minecraft mc, World world, String name) {
        super(world, name);
        this.field_71159_c = mc;
    }

    /** Client commands carry no permission check of their own. */
    public boolean func_70003_b(int permissionLevel, String commandName) {
        return permissionLevel <= 0;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        field_71164_i = field_71155_g;
        field_71163_h = field_71154_f;
        field_71155_g += (field_70125_A - field_71155_g) * 0.5F;
        field_71154_f += (field_70177_z - field_71154_f) * 0.5F;
    }
}
