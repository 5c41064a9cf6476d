/*
 * Checks that HotbarMessages.send keeps a colour the message already has and fills in
 * DEFAULT_COLOR when it has none. Each message is read back from the player's most recent received
 * chat line.
 */
package com.valtavel.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.main.Main;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatStyle;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;

import org.junit.jupiter.api.Test;

class HotbarMessagesTest {

    @Test
    void keepsASetColourAndFillsAnUnsetOne() {
        EntityPlayerMP player = Main.start().player;

        // The message is sent with its colour already set to red, so that colour must survive.
        HotbarMessages.send(player, new ChatComponentText("hot").func_150255_a(new ChatStyle().func_150238_a(EnumChatFormatting.RED)));
        assertEquals(EnumChatFormatting.RED, shown(player).func_150256_b().func_150215_a());

        HotbarMessages.send(player, new ChatComponentText("plain"));
        // This message has no colour, so it gets HotbarMessages.DEFAULT_COLOR.
        assertEquals(HotbarMessages.DEFAULT_COLOR, shown(player).func_150256_b().func_150215_a());
    }

    /** The message inside the hotbar mark of the player's last chat line. */
    private static IChatComponent shown(EntityPlayerMP player) {
        // Only the last received line is read, so each check must come straight after its own
        // send.
        return player.receivedChat.get(player.receivedChat.size() - 1).func_150253_a().get(0);
    }
}
