// Stand-in for Minecraft 1.7.10's net.minecraft.entity.player.InventoryPlayer (host): only what ValtaVel calls.
package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;

public class InventoryPlayer {
    /** Slots 0-8 are the hotbar. */
    public ItemStack[] field_70462_a = new ItemStack[36];
    public ItemStack[] field_70460_b = new ItemStack[4];
    public int field_70461_c;
    public EntityPlayer field_70458_d;
    private ItemStack heldOnCursor;

    public InventoryPlayer(EntityPlayer player) {
        field_70458_d = player;
    }

    public ItemStack func_70448_g() {
        return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a[field_70461_c] : null;
    }

    public void func_70437_b(ItemStack stack) {
        heldOnCursor = stack;
    }

    public ItemStack func_70445_o() {
        return heldOnCursor;
    }
}
