/*
 * Tests ClientboundPacket through a small Spark packet that carries one position and adds it to a
 * list in the client's world. The codec test writes and reads the position through the IMessage
 * methods. The scheduling test shows that handleClient defers its work to the next client tick,
 * and drops it if another world has been loaded by then.
 */
package com.valtavel.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valtavel.utils.Vec3d;

import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.WorldClient;

import org.junit.jupiter.api.Test;

class ClientboundPacketTest {

    /** A packet as a mod would send one: a position, shown in the client's world. */
    static class Spark extends ClientboundPacket {

        /**
         * Shared with the test, which reads it to see which positions reached the world.
         */
        final List<Vec3d> shown;
        Vec3d at;

        Spark(List<Vec3d> shown, Vec3d at) {
            this.shown = shown;
            this.at = at;
        }

        @Override
        protected void read(ByteBuf buf) {
            // read must take the fields in the order write puts them, here just the one position.
            at = Vec3d.read(buf);
        }

        @Override
        protected void write(ByteBuf buf) {
            at.write(buf);
        }

        @Override
        public void handleClient(Minecraft mc) {
            // runInWorld does not run the task at once; the test shows it waits for the next tick
            // and is dropped if the world has changed.
            runInWorld(mc, () -> shown.add(at));
        }
    }

    @Test
    void theMessageCodecCarriesThePayload() {
        ByteBuf wire = Unpooled.buffer();
        IMessage sent = new Spark(null, new Vec3d(1.5, -64, 3.0e7));
        sent.toBytes(wire);
        // 24 bytes, eight per coordinate; the values cover a fraction, a negative number and a
        // large one.
        assertEquals(24, wire.readableBytes());

        Spark received = new Spark(null, null);
        received.fromBytes(wire);
        assertEquals(new Vec3d(1.5, -64, 3.0e7), received.at);
        // The read consumes the whole payload, with no bytes left over.
        assertEquals(0, wire.readableBytes());
    }

    @Test
    void aTaskRunsOnTheNextTickUnlessTheWorldChanged() {
        Minecraft mc = Main.start().mc;
        List<Vec3d> shown = new ArrayList<>();
        new Spark(shown, new Vec3d(1, 2, 3)).handleClient(mc);
        // The first task waits for this tick and then shows its position.
        mc.func_71407_l();
        assertEquals(List.of(new Vec3d(1, 2, 3)), shown);

        WorldClient world = mc.field_71441_e;
        new Spark(shown, new Vec3d(4, 5, 6)).handleClient(mc);
        // The client loads another world (same dimension) before the task runs.
        mc.func_71403_a(new WorldClient(0));
        try {
            mc.func_71407_l();
        } finally {
            mc.func_71403_a(world);
        }
        // Only the first position was shown, so the task queued in the old world was dropped.
        assertEquals(1, shown.size());
    }
}
