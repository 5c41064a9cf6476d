package com.valtavel.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import net.minecraft.command.CommandException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.StatCollector;
import net.minecraft.world.WorldServer;

import org.junit.jupiter.api.Test;

class CommandItemInfoTest {

    private final MinecraftServer server = new MinecraftServer();
    private final EntityPlayerMP player = new EntityPlayerMP(server, new WorldServer(server, 0), "Steve");

    @Test
    void describesTheStackInHand() {
        player.field_71071_by.field_70462_a[0] = new ItemStack(Items.field_151048_u, 1, 7).func_151001_c("Edge");
        new CommandItemInfo().func_71515_b(player, new String[0]);
        List<String> lines = player.receivedChat.stream().map(IChatComponent::func_150260_c).toList();
        assertEquals(5, lines.size());
        assertEquals("Item: minecraft:diamond_sword", lines.get(0));
        assertEquals("Meta/damage: 7", lines.get(1));
        assertEquals("Count: 1", lines.get(2));
        assertEquals("Name: Edge", lines.get(3));
        assertEquals("NBT: " + player.field_71071_by.func_70448_g().func_77978_p(), lines.get(4));
    }

    @Test
    void emptyHandIsAnError() {
        CommandException error = assertThrows(CommandException.class,
            () -> new CommandItemInfo().func_71515_b(player, new String[0]));
        assertEquals("You are not holding an item", StatCollector.func_74838_a(error.getMessage()));
    }
}
