/*
 * Tracks, in a concurrent set of player UUIDs, which players setCreativeScreen has marked, and
 * clientOwned combines that mark with two further player checks. sync, handBack and returnToClient
 * each call func_71113_k and differ in whether they also pass null to func_70437_b: never, always,
 * or only while clientOwned holds.
 */
package com.valtavel.utils;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayerMP;

public class CreativeCursor {

    /**
     * Entries stay until setCreativeScreen(false) or clear removes them.
     */
    private static final Set<UUID> CREATIVE_SCREENS = ConcurrentHashMap.newKeySet();

    public static void setCreativeScreen(EntityPlayerMP player, boolean open) {
        if (open) {
            CREATIVE_SCREENS.add(player.func_110124_au());
        } else {
            CREATIVE_SCREENS.remove(player.func_110124_au());
        }
    }

    public static void clear(UUID player) {
        CREATIVE_SCREENS.remove(player);
    }

    public static boolean clientOwned(EntityPlayerMP player) {
        return player.field_71134_c.func_73083_d() && player.field_71070_bA == player.field_71069_bz
                && CREATIVE_SCREENS.contains(player.func_110124_au());
    }

    public static void sync(EntityPlayerMP player) {
        if (!clientOwned(player)) {
            player.func_71113_k();
        }
    }

    public static void handBack(EntityPlayerMP player) {
        player.func_71113_k();
        player.field_71071_by.func_70437_b(null);
    }

    public static void returnToClient(EntityPlayerMP player) {
        player.func_71113_k();

        if (clientOwned(player)) {
            player.field_71071_by.func_70437_b(null);
        }
    }
}
