/*
 * Checks two start-up listeners through real events rather than by calling them directly. The
 * first test adds a callback to a world with WorldListener.add and expects it to hear block
 * changes only until that world unloads. The second test expects a player's CreativeCursor
 * ownership to be cleared when the player logs out through the server's player list.
 */
package com.valtavel.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gtnewhorizon.gtnhlib.blockpos.BlockPos;
import com.valtavel.utils.CreativeCursor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

import org.junit.jupiter.api.Test;

class WorldListenerTest {

    /** ValtaVel.init has put its listener on both buses. */
    private final MinecraftServer server = Main.start().server;

    @Test
    void hearsBlockChangesUntilTheWorldUnloads() {
        WorldServer world = new WorldServer(server, 1);
        // The world is built by hand, so its Load event is posted here before any callback is
        // added to it.
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
        List<BlockPos> heard = new ArrayList<>();
        WorldListener.add(world, heard::add);
        // A single block change must reach the callback exactly once, carrying the position (1, 2,
        // 3).
        world.func_147449_b(1, 2, 3, Blocks.field_150348_b);
        assertEquals(List.of(new BlockPos(1, 2, 3)), heard);

        MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(world));
        server.worlds.remove(1);
        // Loaded again, the world no longer has the listener added before the unload.
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
        // Clearing the block is a change the old callback would have heard, so a list that still
        // holds one entry shows the callback was dropped at unload.
        world.func_147468_f(1, 2, 3);
        assertEquals(1, heard.size());
    }

    @Test
    void logoutClearsTheCreativeCursor() {
        EntityPlayerMP player = new EntityPlayerMP(server, server.func_71218_a(0), "Steve");
        server.func_71203_ab().func_72377_c(player);
        // The player is logged in and switched to creative before the screen is set. The first
        // assert confirms ownership was taken, so a later false can only come from logout.
        player.field_71134_c.setCreative(true);
        CreativeCursor.setCreativeScreen(player, true);
        assertTrue(CreativeCursor.clientOwned(player));

        // Logout goes through the player list, the path that fires the event the listener reacts
        // to.
        server.func_71203_ab().func_72367_e(player);
        assertFalse(CreativeCursor.clientOwned(player));
    }
}
