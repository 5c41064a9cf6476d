/*
 * Shows a chat component above a server player's hotbar through GTNHLib, first giving it a color
 * if none is set; any other EntityPlayer is ignored.
 */
package com.valtavel.utils;

import com.gtnewhorizon.gtnhlib.GTNHLib;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatStyle;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;

public class HotbarMessages {

    public static final int DEFAULT_TICKS = 40;
    public static final EnumChatFormatting DEFAULT_COLOR = EnumChatFormatting.WHITE;

    public static void send(EntityPlayer player, IChatComponent message) {
        send(player, message, DEFAULT_TICKS);
    }

    public static void send(EntityPlayer player, IChatComponent message, int ticks) {
        if (player instanceof EntityPlayerMP serverPlayer) {
            // Both overloads color with DEFAULT_COLOR; ticks defaults to DEFAULT_TICKS, 40.
            GTNHLib.proxy.sendMessageAboveHotbar(serverPlayer, withDefaultColor(message, DEFAULT_COLOR), ticks, true, true);
        }
    }

    public static IChatComponent withDefaultColor(IChatComponent message, EnumChatFormatting color) {
        IChatComponent shown = message.func_150259_f();
        ChatStyle style = shown.func_150256_b();

        // Only a null func_150215_a value is replaced, so a color the message already carries is
        // kept.
        if (style.func_150215_a() == null) {
            shown.func_150255_a(style.func_150232_l().func_150238_a(color));
        }

        return shown;
    }
}
