// Stand-in for Minecraft 1.7.10's net.minecraft.server.management.ItemInWorldManager (host): only what ValtaVel calls.
package net.minecraft.server.management;

import net.minecraft.entity.player.EntityPlayerMP;

public class ItemInWorldManager {
    public EntityPlayerMP field_73090_b;
    private boolean creative;

    public ItemInWorldManager(EntityPlayerMP player) {
        field_73090_b = player;
    }

    public boolean func_73083_d() {
        return creative;
    }

    /** Creative or survival; creative players take no damage but what can harm in creative. */
    public void setCreative(boolean creative) {
        this.creative = creative;
        field_73090_b.field_71075_bZ.field_75098_d = creative;
        field_73090_b.field_71075_bZ.field_75102_a = creative;
    }
}
