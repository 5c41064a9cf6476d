// Stand-in for Forge 1.7.10's net.minecraftforge.client.event.RenderWorldLastEvent (host): only what ValtaVel calls.
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;

public class RenderWorldLastEvent extends Event {
    public final float partialTicks;

    public RenderWorldLastEvent(float partialTicks) {
        this.partialTicks = partialTicks;
    }
}
