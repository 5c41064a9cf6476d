/*
 * Checks the item info command's chat output for the held stack and its message for an empty hand.
 * It also checks that the command returns 0 when the server itself is the sender.
 */
package com.valtavel.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.util.IChatComponent;

import org.junit.jupiter.api.Test;

class CommandItemInfoTest {

    private final Main game = Main.start();

    @Test
    void describesTheStackInHand() {
        game.type("2");
        assertEquals(List.of("Item: minecraft:diamond_sword", "Meta/damage: 7", "Count: 1", "Name: Edge",
            "NBT: {RepairCost:2,display:{Name:\"Edge\"}}"), typed("/gtnl_iteminfo"));
    }

    @Test
    void emptyHandOrNonPlayerSenderIsAnError() {
        game.type("3");
        assertEquals(List.of("You are not holding an item"), typed("/gtnl_iteminfo"));
        assertEquals(0, game.server.func_71187_D().func_71556_a(game.server, "/gtnl_iteminfo"));
    }

    /** The chat lines the player gets for a typed line. */
    private List<String> typed(String line) {
        // Only lines added after the remembered size are returned, so chat from earlier commands
        // never leaks into the result.
        List<IChatComponent> chat = game.player.receivedChat;
        int before = chat.size();
        game.type(line);
        return chat.subList(before, chat.size()).stream().map(IChatComponent::func_150260_c).toList();
    }
}
