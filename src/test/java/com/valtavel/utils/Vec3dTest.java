package com.valtavel.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.junit.jupiter.api.Test;

class Vec3dTest {

    @Test
    void readRejectsANonFiniteVectorAfterTakingItsBytes() {
        ByteBuf buf = Unpooled.buffer();
        new Vec3d(1, Double.NaN, 2).write(buf);
        new Vec3d(7, 8, 9).write(buf);

        assertThrows(IllegalArgumentException.class, () -> Vec3d.read(buf));
        // The bad vector's 24 bytes are gone, so the next one still reads in step.
        assertEquals(new Vec3d(7, 8, 9), Vec3d.read(buf));
    }

    @Test
    void rightOfIsAUnitVectorToTheRightOrXWhenVertical() {
        // Facing +z (Minecraft's south) the right hand points to -x.
        assertEquals(new Vec3d(-1, 0, 0), Vec3d.rightOf(new Vec3d(0, 0, 2)));
        Vec3d right = Vec3d.rightOf(new Vec3d(3, 1, 4));
        assertEquals(1.0, right.length(), 1e-12);
        assertEquals(0.0, right.dot(new Vec3d(3, 1, 4)), 1e-12);
        assertEquals(new Vec3d(1, 0, 0), Vec3d.rightOf(new Vec3d(0, -3, 0)));
    }
}
