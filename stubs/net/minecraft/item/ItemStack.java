// Stand-in for Minecraft 1.7.10's net.minecraft.item.ItemStack (host): only what ValtaVel calls.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;

public final class ItemStack {
    public int field_77994_a;
    public NBTTagCompound field_77990_d;
    private int itemDamage;
    private Item item;

    public ItemStack(Block block) {
        this(block, 1);
    }

    public ItemStack(Block block, int size) {
        this(block, size, 0);
    }

    public ItemStack(Block block, int size, int meta) {
        this(Item.func_150898_a(block), size, meta);
    }

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int size) {
        this(item, size, 0);
    }

    public ItemStack(Item item, int size, int meta) {
        this.item = item;
        this.field_77994_a = size;
        this.itemDamage = Math.max(0, meta);
    }

    public Item func_77973_b() {
        return item;
    }

    public int func_77960_j() {
        return itemDamage;
    }

    public boolean func_77942_o() {
        return field_77990_d != null;
    }

    public NBTTagCompound func_77978_p() {
        return field_77990_d;
    }

    public void func_77982_d(NBTTagCompound tag) {
        field_77990_d = tag;
    }

    public boolean func_82837_s() {
        return field_77990_d != null && field_77990_d.func_74775_l("display").func_150297_b("Name", 8);
    }

    /** The custom name (NBT display.Name) or the item's translated name. */
    public String func_82833_r() {
        return func_82837_s() ? field_77990_d.func_74775_l("display").func_74779_i("Name") : item.func_77653_i(this);
    }

    public ItemStack func_151001_c(String name) {
        if (field_77990_d == null) field_77990_d = new NBTTagCompound();
        if (!field_77990_d.func_150297_b("display", 10)) field_77990_d.func_74782_a("display", new NBTTagCompound());
        field_77990_d.func_74775_l("display").func_74778_a("Name", name);
        return this;
    }

    @Override
    public String toString() {
        return field_77994_a + "x" + item.func_77658_a() + "@" + itemDamage;
    }
}
