// Stand-in for Minecraft 1.7.10's net.minecraft.item.Item (host): only what ValtaVel calls.
package net.minecraft.item;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.util.StatCollector;

public class Item {
    public static final RegistryNamespaced<Item> field_150901_e = new RegistryNamespaced<>();
    private static final Map<Block, Item> BLOCK_ITEMS = new IdentityHashMap<>();

    private String unlocalizedName;
    protected String field_111218_cA;
    protected int field_77777_bU = 64;
    private CreativeTabs tabToDisplayOn;

    /** The item registered for a block (its ItemBlock), or null. */
    public static Item func_150898_a(Block block) {
        // Looked up by the block object itself, while Minecraft looks the item up under the
        // block's registry name.
        return BLOCK_ITEMS.get(block);
    }

    /** Registers a block's item form under the block's name (what GameRegistry.registerBlock does). */
    public static void registerItemBlock(String name, ItemBlock item) {
        field_150901_e.func_82595_a(name, item);
        BLOCK_ITEMS.put(item.field_150939_a, item);
    }

    public Item func_77655_b(String name) {
        unlocalizedName = name;
        return this;
    }

    public String func_77658_a() {
        return "item." + unlocalizedName;
    }

    public String func_77667_c(ItemStack stack) {
        return func_77658_a();
    }

    public Item func_111206_d(String textureName) {
        field_111218_cA = textureName;
        return this;
    }

    /** getIconString: the texture name, or null. */
    public String func_111208_A() {
        // An unset texture gives null here, while Minecraft gives a MISSING_ICON_ITEM name.
        return field_111218_cA;
    }

    public Item func_77637_a(CreativeTabs tab) {
        tabToDisplayOn = tab;
        return this;
    }

    public CreativeTabs func_77640_w() {
        return tabToDisplayOn;
    }

    public Item func_77625_d(int maxStackSize) {
        field_77777_bU = maxStackSize;
        return this;
    }

    public String func_77653_i(ItemStack stack) {
        return StatCollector.func_74838_a(func_77667_c(stack) + ".name").trim();
    }
}
