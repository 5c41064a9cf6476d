// Stand-in for FML 1.7.10's cpw.mods.fml.common.registry.GameRegistry (host): only what ValtaVel calls.
package cpw.mods.fml.common.registry;

import cpw.mods.fml.common.Loader;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.tileentity.TileEntity;

/** Names are prefixed with the active mod id; a name or an object registered twice is rejected. */
public class GameRegistry {
    public static Item registerItem(Item item, String name) {
        String key = Loader.instance().activeModId() + ":" + name;
        if (Item.field_150901_e.func_148741_d(key) || Item.field_150901_e.func_148750_c(item) != null) {
            throw new IllegalArgumentException("The item " + key + " (" + item + ") has been registered twice");
        }
        Item.field_150901_e.func_82595_a(key, item);
        return item;
    }

    /** The block, and its item form made from itemBlock's (Block) constructor, both under the name. */
    public static Block registerBlock(Block block, Class<? extends ItemBlock> itemBlock, String name) {
        String key = Loader.instance().activeModId() + ":" + name;
        if (Block.field_149771_c.func_148741_d(key) || Block.field_149771_c.func_148750_c(block) != null) {
            throw new IllegalArgumentException("The block " + key + " (" + block + ") has been registered twice");
        }
        ItemBlock item = null;
        if (itemBlock != null) {
            try {
                item = itemBlock.getConstructor(Block.class).newInstance(block);
            } catch (ReflectiveOperationException e) {
                // A failing constructor throws IllegalStateException in this stub, unlike FML,
                // which logs the error and throws LoaderException.
                throw new IllegalStateException("Cannot make the item block " + itemBlock.getName() + " for " + key, e);
            }
        }
        Block.field_149771_c.func_82595_a(key, block);
        if (item != null) Item.registerItemBlock(key, item);
        return block;
    }

    public static void registerTileEntity(Class<? extends TileEntity> tileEntityClass, String id) {
        TileEntity.func_145826_a(tileEntityClass, id);
    }

    public static Item findItem(String modId, String name) {
        return Item.field_150901_e.func_82594_a(modId + ":" + name);
    }

    public static Block findBlock(String modId, String name) {
        return Block.field_149771_c.func_82594_a(modId + ":" + name);
    }
}
