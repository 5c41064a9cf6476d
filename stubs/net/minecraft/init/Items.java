// Stand-in for Minecraft 1.7.10's net.minecraft.init.Items (host): only what ValtaVel calls.
package net.minecraft.init;

import net.minecraft.item.Item;

public class Items {
    public static final Item field_151034_e = vanilla("apple", new Item().func_77655_b("apple"));
    public static final Item field_151055_y = vanilla("stick", new Item().func_77655_b("stick"));
    public static final Item field_151048_u = vanilla("diamond_sword", new Item().func_77655_b("swordDiamond").func_77625_d(1));

    /**
     * Registers when this class loads; Minecraft's Items only reads the registry.
     */
    private static Item vanilla(String name, Item item) {
        Item.field_150901_e.func_82595_a(name, item);
        return item;
    }
}
