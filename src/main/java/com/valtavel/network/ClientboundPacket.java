package com.valtavel.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;

/** Client-bound packet with the wire format handled here. The {@link #handleClient} step runs only on
 * the client and only for the world it was sent into. */
public abstract class ClientboundPacket implements IMessage {

    @Override
    public final void fromBytes(ByteBuf buf) {
        read(buf);
    }

    @Override
    public final void toBytes(ByteBuf buf) {
        write(buf);
    }

    protected void read(ByteBuf buf) {}

    protected void write(ByteBuf buf) {}

    @SideOnly(Side.CLIENT)
    public abstract void handleClient(Minecraft mc);

    /** A packet can reach the client after the world it was sent in is gone. Scheduling on the main
     * thread anyway would touch the next world, so the task is dropped when
     * {@link Minecraft#field_71441_e} has changed. */
    @SideOnly(Side.CLIENT)
    protected static void runInWorld(Minecraft mc, Runnable task) {
        WorldClient world = mc.field_71441_e;
        // With no world loaded there is nothing to run in, so the task is dropped, not deferred.
        if (world == null) return;
        mc.func_152344_a(() -> {
            // This is a reference comparison, so any new world object drops the task, even one for
            // the same dimension.
            if (mc.field_71441_e == world) task.run();
        });
    }
}
