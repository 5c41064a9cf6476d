// Stand-in for Minecraft 1.7.10's net.minecraft.client.gui.ScaledResolution (host): only what ValtaVel calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** GUI scale: the setting, or (0: auto) the largest factor leaving at least 320 x 240 scaled pixels. */
public class ScaledResolution {
    private final int scaledWidth, scaledHeight;

    public ScaledResolution(Minecraft mc, int width, int height) {
        int limit = mc.field_71474_y.field_74335_Z == 0 ? 1000 : mc.field_71474_y.field_74335_Z;
        int factor = 1;
        while (factor < limit && width / (factor + 1) >= 320 && height / (factor + 1) >= 240) factor++;
        scaledWidth = (int) Math.ceil((double) width / factor);
        scaledHeight = (int) Math.ceil((double) height / factor);
    }

    public int func_78326_a() {
        return scaledWidth;
    }

    public int func_78328_b() {
        return scaledHeight;
    }
}
