// Stand-in for GTNHLib's com.gtnewhorizon.gtnhlib.GTNHLib: only what ValtaVel calls.
package com.gtnewhorizon.gtnhlib;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;

public class GTNHLib {

    public static final Proxy proxy = new Proxy();

    public static class Proxy {

        /** There is no hotbar overlay here: the message reaches the player's chat after a "[hotbar] " mark. */
        public void sendMessageAboveHotbar(EntityPlayerMP player, IChatComponent message, int ticks, boolean a, boolean b) {
            player.func_145747_a(new ChatComponentText("[hotbar] ").func_150257_a(message));
        }
    }
}
