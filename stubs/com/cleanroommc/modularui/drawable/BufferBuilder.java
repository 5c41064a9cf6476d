// Stand-in for ModularUI2's drawable.BufferBuilder (mui-core): vertices handed on to the host Tessellator.
package com.cleanroommc.modularui.drawable;

import net.minecraft.client.renderer.Tessellator;

public class BufferBuilder {

    private final Tessellator tessellator;
    private double x, y, z, u, v;
    private boolean textured;

    public BufferBuilder(Tessellator tessellator) {
        this.tessellator = tessellator;
    }

    public BufferBuilder pos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public BufferBuilder tex(double u, double v) {
        this.u = u;
        this.v = v;
        this.textured = true;
        return this;
    }

    public BufferBuilder color(int argb) {
        tessellator.func_78384_a(argb & 0xFFFFFF, argb >>> 24);
        return this;
    }

    public void endVertex() {
        if (textured) tessellator.func_78374_a(x, y, z, u, v);
        else tessellator.func_78377_a(x, y, z);
        textured = false;
    }
}
