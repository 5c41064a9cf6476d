// Stand-in for Minecraft 1.7.10's net.minecraft.block.Block (host): only what ValtaVel calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.world.World;

public class Block {
    public static final RegistryNamespaced<Block> field_149771_c = new RegistryNamespaced<>();

    protected final Material field_149764_J;
    private String unlocalizedName;
    protected String field_149768_d;

    public Block(Material material) {
        this.field_149764_J = material;
    }

    public Block func_149663_c(String name) {
        unlocalizedName = name;
        return this;
    }

    public String func_149739_a() {
        return "tile." + unlocalizedName;
    }

    public Block func_149658_d(String textureName) {
        field_149768_d = textureName;
        return this;
    }

    /**
     * Ignores the tab; Minecraft stores it on the block.
     */
    public Block func_149647_a(CreativeTabs tab) {
        return this;
    }

    /** The full cube for a solid material, none otherwise. */
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        // Solidity decides here; Minecraft uses the block's bounds and ignores the material.
        return field_149764_J.func_76220_a() ? AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 1, z + 1) : null;
    }
}
