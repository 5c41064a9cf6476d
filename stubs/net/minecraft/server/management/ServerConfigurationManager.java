// Stand-in for Minecraft 1.7.10's net.minecraft.server.management.ServerConfigurationManager (host): only what ValtaVel calls.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldServer;

public class ServerConfigurationManager {
    private final MinecraftServer server;
    public final List<EntityPlayerMP> field_72404_b = new ArrayList<>();

    public ServerConfigurationManager(MinecraftServer server) {
        this.server = server;
    }

    /** playerLoggedIn: the player joins the list and its world. */
    public void func_72377_c(EntityPlayerMP player) {
        field_72404_b.add(player);
        server.func_71218_a(player.field_71093_bK).func_72838_d(player);
    }

    /** playerLoggedOut: PlayerLoggedOutEvent on the FML bus, then the player leaves its world and the list. */
    public void func_72367_e(EntityPlayerMP player) {
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.field_70170_p.func_72900_e(player);
        field_72404_b.remove(player);
    }

    public void removeAllPlayers() {
        for (EntityPlayerMP player : new ArrayList<>(field_72404_b)) func_72367_e(player);
    }

    /** transferPlayerToDimension: leaves its world, the teleporter places it in the target world's. */
    public void func_72356_a(EntityPlayerMP player, int dimension, Teleporter teleporter) {
        WorldServer from = server.func_71218_a(player.field_71093_bK);
        WorldServer to = server.func_71218_a(dimension);
        func_82448_a(player, player.field_71093_bK, from, to, teleporter);
    }

    /** transferEntityToWorld: the entity moves to the new world (no coordinate scaling) and is placed by the teleporter. */
    public void func_82448_a(Entity entity, int fromDimension, WorldServer from, WorldServer to, Teleporter teleporter) {
        if (from != null) from.func_72900_e(entity);
        to.func_72838_d(entity);
        teleporter.func_77185_a(entity, entity.field_70165_t, entity.field_70163_u, entity.field_70161_v, entity.field_70177_z);
    }
}
