/*
 * Checks that the suicide command, sent by a player created in the test and switched to creative,
 * returns 1 and leaves func_70089_S false for that player. It also checks that the server as
 * sender gets 0. The player is passed to func_72377_c before the check and to func_72367_e after
 * it.
 */
package com.valtavel.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import net.minecraft.client.main.Main;
import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.jupiter.api.Test;

class CommandSuicideTest {

    private final Main game = Main.start();

    @Test
    void killsTheSendingPlayerEvenInCreative() {
        EntityPlayerMP alex = new EntityPlayerMP(game.server, game.server.func_71218_a(0), "Alex");
        game.server.func_71203_ab().func_72377_c(alex);
        alex.field_71134_c.setCreative(true);
        assertEquals(1, game.server.func_71187_D().func_71556_a(alex, "/gtnl_suicide"));
        assertFalse(alex.func_70089_S());
        game.server.func_71203_ab().func_72367_e(alex);
    }

    @Test
    void nonPlayerSenderIsAnError() {
        assertEquals(0, game.server.func_71187_D().func_71556_a(game.server, "/gtnl_suicide"));
    }
}
