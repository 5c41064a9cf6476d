// Stand-in for Minecraft 1.7.10's net.minecraft.entity.player.PlayerCapabilities (host): only what ValtaVel calls.
package net.minecraft.entity.player;

public class PlayerCapabilities {
    public boolean field_75102_a;
    public boolean field_75098_d;
}
