// Stand-in for FML 1.7.10's cpw.mods.fml.common.FMLCommonHandler (host): only what ValtaVel calls.
package cpw.mods.fml.common;

import cpw.mods.fml.common.eventhandler.EventBus;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private final EventBus bus = new EventBus();

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    /** The FML bus: tick, render tick and player events. */
    public EventBus bus() {
        return bus;
    }
}
