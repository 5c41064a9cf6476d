package com.valtavel.client.fx.world;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

/**
 * Entry point for the world-space effect system: wires the renderers into the Forge bus,
 * empties them when a client world unloads and drops cached sprites after a texture reload.
 */
@SideOnly(Side.CLIENT)
public class FxEffects {

    /** Installs every world renderer. */
    public static void register() {
        // This instance receives the camera capture, unload and texture-reload events below.
        MinecraftForge.EVENT_BUS.register(new FxEffects());

        MinecraftForge.EVENT_BUS.register(new FxArcRenderer());
        MinecraftForge.EVENT_BUS.register(new FxShockwaveRenderer());
        MinecraftForge.EVENT_BUS.register(new FxMoteRenderer());
    }

    @SubscribeEvent
    public void unload(WorldEvent.Unload event) {
        // Unloads where this flag is false leave the renderers untouched.
        if (!event.world.field_72995_K) {
            return;
        }
        FxArcRenderer.clear();
        FxShockwaveRenderer.clear();
        FxMoteRenderer.clear();
        FxMuzzleAnchor.clear();
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void camera(RenderWorldLastEvent event) {
        // Each frame, ahead of the renderers, so the camera is current while no effect is alive.
        FxCamera.capture();
    }

    @SubscribeEvent
    public void reload(TextureStitchEvent.Post event) {
        // After stitching, sprites cached from the previous atlas are dropped.
        FxRenderHelper.clearSprites();
    }
}
