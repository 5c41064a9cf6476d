// Stand-in for Forge 1.7.10's net.minecraftforge.client.event.RenderGameOverlayEvent (host): only what ValtaVel calls.
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.client.gui.ScaledResolution;

public class RenderGameOverlayEvent extends Event {
    /**
     * Only ALL exists; Forge's enum also names each HUD part, such as HELMET, CROSSHAIRS and
     * HOTBAR.
     */
    public enum ElementType {
        ALL
    }

    public final float partialTicks;
    public final ScaledResolution resolution;
    public final int mouseX, mouseY;
    public final ElementType type;

    public RenderGameOverlayEvent(float partialTicks, ScaledResolution resolution, int mouseX, int mouseY, ElementType type) {
        this.partialTicks = partialTicks;
        this.resolution = resolution;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.type = type;
    }

    public static class Post extends RenderGameOverlayEvent {
        public Post(float partialTicks, ScaledResolution resolution, int mouseX, int mouseY, ElementType type) {
            super(partialTicks, resolution, mouseX, mouseY, type);
        }
    }
}
