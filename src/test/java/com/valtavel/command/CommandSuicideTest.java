package com.valtavel.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import net.minecraft.command.PlayerNotFoundException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

import org.junit.jupiter.api.Test;

class CommandSuicideTest {

    @Test
    void killsACreativePlayer() {
        MinecraftServer server = new MinecraftServer();
        EntityPlayerMP player = new EntityPlayerMP(server, new WorldServer(server, 0), "Steve");
        player.field_71134_c.setCreative(true);
        new CommandSuicide().func_71515_b(player, new String[0]);
        assertFalse(player.func_70089_S());
    }

    @Test
    void nonPlayerSenderIsAnError() {
        assertThrows(PlayerNotFoundException.class,
            () -> new CommandSuicide().func_71515_b(new MinecraftServer(), new String[0]));
    }
}
