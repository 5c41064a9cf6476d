/*
 * Checks when CreativeCursor treats a player's cursor stack as owned by the client. The client
 * owns it only when all three hold: the player is in creative, its own inventory container is
 * open, and the creative screen is marked open. Each condition is broken in turn and then
 * restored. returnToClient then shows that the cursor stack is cleared only when the client owns
 * it.
 */
package com.valtavel.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class CreativeCursorTest {

    @Test
    void theClientOwnsTheCursorOnlyInCreativeWithItsInventoryScreenOpen() {
        MinecraftServer server = Main.start().server;
        // A fresh server-side player in world 0, made creative and marked with the creative screen
        // open, so all three conditions hold.
        EntityPlayerMP player = new EntityPlayerMP(server, server.func_71218_a(0), "Builder");
        player.field_71134_c.setCreative(true);
        CreativeCursor.setCreativeScreen(player, true);
        try {
            assertTrue(CreativeCursor.clientOwned(player));
            // A different open container alone is enough to lose ownership.
            player.field_71070_bA = new Container();
            assertFalse(CreativeCursor.clientOwned(player), "another container is open");
            // Putting field_71069_bz back as the open container restores that condition before the
            // next one is tested.
            player.field_71070_bA = player.field_71069_bz;
            player.field_71134_c.setCreative(false);
            assertFalse(CreativeCursor.clientOwned(player), "survival");
            player.field_71134_c.setCreative(true);
            CreativeCursor.setCreativeScreen(player, false);
            assertFalse(CreativeCursor.clientOwned(player), "screen closed");

            // Returned to the client, the cursor stack stays unless the client owns it.
            player.field_71071_by.func_70437_b(new ItemStack(Items.field_151055_y, 3));
            // The screen is marked closed, so the client does not own the cursor and the stack
            // stays.
            CreativeCursor.returnToClient(player);
            assertNotNull(player.field_71071_by.func_70445_o());
            CreativeCursor.setCreativeScreen(player, true);
            // Once the client owns the cursor again, returnToClient empties the cursor stack.
            CreativeCursor.returnToClient(player);
            assertNull(player.field_71071_by.func_70445_o());
        } finally {
            // Clearing by the player's UUID in finally keeps this player's state out of other
            // tests.
            CreativeCursor.clear(player.func_110124_au());
        }
    }
}
