// Stand-in for Forge 1.7.10's net.minecraftforge.common.MinecraftForge (host): only what ValtaVel calls.
package net.minecraftforge.common;

import cpw.mods.fml.common.eventhandler.EventBus;

public class MinecraftForge {
    /** The Forge bus: render, world and texture events. */
    public static final EventBus EVENT_BUS = new EventBus();
}
