// Stand-in for GTNHLib's com.gtnewhorizon.gtnhlib.util.data.ItemId: only what ValtaVel calls.
package com.gtnewhorizon.gtnhlib.util.data;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** An item and its meta, equal and hashed by value. */
public record ItemId(Item item, int meta) {

    public static ItemId createWithoutNBT(ItemStack stack) {
        return new ItemId(stack.func_77973_b(), stack.func_77960_j());
    }

    public ItemStack toStack() {
        return new ItemStack(item, 1, meta);
    }
}
