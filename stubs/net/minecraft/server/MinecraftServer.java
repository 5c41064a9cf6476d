// Stand-in for Minecraft 1.7.10's net.minecraft.server.MinecraftServer (host): only what ValtaVel calls.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.command.ICommandSender;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

/** The integrated server: its worlds by dimension (each WorldServer joins at construction), commands and players. */
public class MinecraftServer implements ICommandSender {
    public final Map<Integer, WorldServer> worlds = new LinkedHashMap<>();
    private final ServerCommandManager commandManager = new ServerCommandManager();
    private final ServerConfigurationManager configurationManager = new ServerConfigurationManager(this);

    public WorldServer func_71218_a(int dimension) {
        WorldServer world = worlds.get(dimension);
        // An unknown dimension falls back to dimension 0 here, while Forge's server tries to load
        // that dimension.
        return world != null ? world : worlds.get(0);
    }

    public ServerCommandManager func_71187_D() {
        return commandManager;
    }

    public ServerConfigurationManager func_71203_ab() {
        return configurationManager;
    }

    /** One server tick: ServerTickEvent START, every world ticks, END. */
    public void func_71217_p() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (WorldServer world : worlds.values()) world.func_72835_b();
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** stopServer: every player logs out, then WorldEvent.Unload for every world. */
    public void func_71260_j() {
        // Nothing is saved here, while Minecraft saves player data and every world before
        // unloading.
        configurationManager.removeAllPlayers();
        for (WorldServer world : worlds.values()) MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(world));
        worlds.clear();
    }

    public String func_70005_c_() {
        return "Server";
    }

    public void func_145747_a(IChatComponent message) {
        System.out.println("[server] " + message.func_150260_c());
    }

    public boolean func_70003_b(int permissionLevel, String commandName) {
        return true;
    }

    public World func_130014_f_() {
        return func_71218_a(0);
    }
}
