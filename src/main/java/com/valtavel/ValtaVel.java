/*
 * Forge entry point that wires the mod up across three loading phases. Pre-init runs the client
 * bootstrap on the client side only. Init puts one world listener on both the Forge and FML event
 * buses. Each server start registers two server commands.
 */
package com.valtavel;

import com.valtavel.client.ValtaVelClient;
import com.valtavel.command.CommandItemInfo;
import com.valtavel.command.CommandSuicide;
import com.valtavel.world.WorldListener;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;

import net.minecraftforge.common.MinecraftForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(
    modid = ValtaVel.MODID,
    name = ValtaVel.NAME,
    useMetadata = true,
    dependencies = "required-after:gtnhlib;required-after:modularui2;required-after:Baubles",
    acceptedMinecraftVersions = "1.7.10",
    guiFactory = "com.valtavel.config.ValtaVelGuiFactory")
public class ValtaVel {

    public static final String MODID = "valtavel";
    public static final String NAME = "ValtaVel";
    public static final String CONFIG_DIRECTORY = "GTNotLeisure";

    public static final Logger LOG = LogManager.getLogger(MODID);

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // ValtaVelClient is marked client-only, so this side check keeps a dedicated server from
        // ever loading it.
        if (event.getSide().isClient()) {
            ValtaVelClient.preInit();
        }
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        WorldListener listener = new WorldListener();
        // The same listener instance goes on both buses, because Forge and FML post their events
        // on separate buses, and its handlers on either side share one object's state.
        MinecraftForge.EVENT_BUS.register(listener);
        FMLCommonHandler.instance().bus().register(listener);
        LOG.info("ValtaVel initialized");
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        // Server-starting fires on every server start, including each single-player world's
        // integrated server, so these commands are registered anew for each server instance.
        event.registerServerCommand(new CommandItemInfo());
        event.registerServerCommand(new CommandSuicide());
    }
}
