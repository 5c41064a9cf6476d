// Stand-in for Minecraft 1.7.10's net.minecraft.client.renderer.entity.RenderManager (host): only what ValtaVel calls.
package net.minecraft.client.renderer.entity;

public class RenderManager {
    /** The camera position the world is drawn relative to (set by the frame). */
    public static double field_78725_b, field_78726_c, field_78723_d;
}
