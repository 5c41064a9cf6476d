// Stand-in for Minecraft 1.7.10's net.minecraft.util.Timer (host): only what ValtaVel calls.
package net.minecraft.util;

/** Only the partial tick (field_74281_c), set by the game loop. */
public class Timer {
    public float field_74281_c;

    public Timer(float ticksPerSecond) {}
}
