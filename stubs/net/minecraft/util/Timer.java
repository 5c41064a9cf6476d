// Stand-in for Minecraft 1.7.10's net.minecraft.util.Timer (host): only what ValtaVel calls.
package net.minecraft.util;

/** Game ticks from wall time: func_74275_a sets how many ticks are due (field_74280_b) and the partial tick. */
public class Timer {
    public float field_74282_a;
    public int field_74280_b;
    public float field_74281_c;
    private long last = System.nanoTime();
    private double pending;

    public Timer(float ticksPerSecond) {
        field_74282_a = ticksPerSecond;
    }

    public void func_74275_a() {
        long now = System.nanoTime();
        pending += (now - last) / 1.0e9 * field_74282_a;
        last = now;
        field_74280_b = (int) Math.min(10, Math.floor(pending));
        pending -= Math.floor(pending);
        field_74281_c = (float) pending;
    }
}
