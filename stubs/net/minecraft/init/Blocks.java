// Stand-in for Minecraft 1.7.10's net.minecraft.init.Blocks (host): only what ValtaVel calls.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;

public class Blocks {
    public static final Block field_150350_a = vanilla("air", new Block(Material.field_151579_a).func_149663_c("air"));
    public static final Block field_150348_b = vanilla("stone", new Block(Material.field_151576_e).func_149663_c("stone"));

    /**
     * Registers each block when this class loads, while Minecraft's Blocks only reads them from
     * the registry.
     */
    private static Block vanilla(String name, Block block) {
        Block.field_149771_c.func_82595_a(name, block);
        if (!"air".equals(name)) Item.registerItemBlock(name, new ItemBlock(block));
        return block;
    }
}
