package com.valtavel.client.hud;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Draws every registered HUD element that has a renderer at its laid-out placement, except while
 * the HUD editor is open.
 */
@SideOnly(Side.CLIENT)
public class HudOverlay {

    public static void register() {
        HudOverlay overlay = new HudOverlay();
        // Both buses are needed. The overlay event arrives on the Forge bus and the render tick on
        // the FML bus.
        MinecraftForge.EVENT_BUS.register(overlay);
        FMLCommonHandler.instance().bus().register(overlay);
    }

    @SubscribeEvent
    public void overlay(RenderGameOverlayEvent.Post event) {
        // Post fires once per element type. Reacting only to ALL draws each element once per
        // frame, after the vanilla overlay.
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) {
            return;
        }
        if (HudEditor.isOpen()) {
            return; // the editor owns the screen
        }

        int sw = event.resolution.func_78326_a();
        int sh = event.resolution.func_78328_b();

        for (HudElement element : HudRegistry.elements()) {
            if (!element.hasRenderer()) {
                continue; // nothing to draw
            }
            // Placement is recomputed every frame from the current scaled size, so a window resize
            // takes effect at once.
            HudLayout.Placement placed = HudLayout.place(element, sw, sh);
            if (placed == null) {
                continue; // not placed, so hidden
            }
            element.render(placed, event.partialTicks);
        }
    }

    /** Opens a requested editor once the frame has finished rendering. */
    @SubscribeEvent
    public void afterFrame(TickEvent.RenderTickEvent event) {
        // The editor is never opened while the frame is still being drawn.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        HudEditor.openPending();
    }
}
