/*
 * Runs a client command that defers opening a text effect preview screen: the command sets a flag
 * and subscribes to the tick bus, then the next end-of-tick event clears the flag, unsubscribes
 * and shows the screen.
 */
package com.valtavel.client.text.preview;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

public class TextEffectPreviewCommand extends CommandBase {

    /**
     * True from when the command runs until the screen opens; it stops a repeated command from
     * registering this object on the bus twice.
     */
    private boolean pending;

    @Override
    public String func_71517_b() {
        return "gtnl_texteffects";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/gtnl_texteffects";
    }

    @Override
    public int func_82362_a() {
        return 0;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (pending) {
            return;
        }
        // The preview screen is opened at the end of the next client tick
        pending = true;
        FMLCommonHandler.instance().bus()
            .register(this);
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Start-phase ticks are skipped, so each request opens the screen once, after the tick's
        // work.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (pending) {
            pending = false;
            // Unsubscribing here stops tick callbacks until the command runs again.
            FMLCommonHandler.instance().bus()
                .unregister(this);
            Minecraft.func_71410_x()
                .func_147108_a(new TextEffectPreview());
        }
    }

}
