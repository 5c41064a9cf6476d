/*
 * Starts the game through the launcher and checks that the mod's command names reached the client
 * handler's map and the server's, then that one tick and one frame raise the value read through
 * mc.field_71441_e by exactly one.
 */
package com.valtavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraftforge.client.ClientCommandHandler;

import org.junit.jupiter.api.Test;

class ValtaVelTest {

    @Test
    void startLoadsTheModAndRunsTicks() {
        // The launcher fires preInit (client side), init and serverStarting as FML does.
        Main game = Main.start();
        assertTrue(ClientCommandHandler.instance.func_71555_a().containsKey("gtnl_texteffects"));
        assertTrue(game.server.func_71187_D().func_71555_a().keySet().containsAll(List.of("gtnl_iteminfo", "gtnl_suicide")));

        long time = game.mc.field_71441_e.func_82737_E();
        game.tick();
        game.frame(0f);
        assertEquals(time + 1, game.mc.field_71441_e.func_82737_E());
    }
}
