/*
 * Checks that a TeleporterUtils built from a world and a fixed point moves a logged-in player into
 * that world during a dimension change. After the move the player must be in the nether world with
 * dimension -1, absent from the overworld's list, and at (100.5, 40, -7.5). Its motion must be
 * zero and its 45 and 20 angles unchanged. The player is logged in before the transfer and logged
 * out in finally, so a failing assert does not leave it on the server.
 */
package com.valtavel.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.client.main.Main;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.world.WorldServer;

import org.junit.jupiter.api.Test;

class TeleporterUtilsTest {

    @Test
    void movesAPlayerToItsPointInAnotherDimension() {
        MinecraftServer server = Main.start().server;
        // Dimension 0 is the starting world and -1 the destination the teleporter is given.
        WorldServer overworld = server.func_71218_a(0), nether = server.func_71218_a(-1);
        ServerConfigurationManager players = server.func_71203_ab();
        EntityPlayerMP traveller = new EntityPlayerMP(server, overworld, "Traveller");
        // The 45f and 20f passed here are the values the two last asserts expect to survive the
        // jump.
        traveller.func_70012_b(10, 70, -4, 45f, 20f);
        // Nonzero motion on two axes, so the zero-vector assert below shows it was cleared rather
        // than never set.
        traveller.field_70159_w = 0.4;
        traveller.field_70181_x = -0.8;
        players.func_72377_c(traveller);
        try {
            players.func_72356_a(traveller, -1, new TeleporterUtils(nether, 100.5, 40, -7.5));

            assertSame(nether, traveller.field_70170_p);
            assertEquals(-1, traveller.field_71093_bK);
            assertFalse(overworld.field_73010_i.contains(traveller));
            // The fixed point, not the old coordinates; no motion carried over, the rotation kept,
            // and nothing to interpolate across the jump.
            Vec3d target = new Vec3d(100.5, 40, -7.5);
            assertEquals(target, Vec3d.pos(traveller));
            // Halfway between the previous and the current position is still the target only if
            // both positions were moved there.
            assertEquals(target, Vec3d.interpolated(traveller, 0.5f));
            assertEquals(Vec3d.ZERO, new Vec3d(traveller.field_70159_w, traveller.field_70181_x, traveller.field_70179_y));
            assertEquals(45f, traveller.field_70177_z);
            assertEquals(20f, traveller.field_70125_A);
        } finally {
            players.func_72367_e(traveller);
        }
    }
}
