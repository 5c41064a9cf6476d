// Stand-in for Minecraft 1.7.10's net.minecraft.client.audio.SoundHandler (host): only what ValtaVel calls.
package net.minecraft.client.audio;

/** No audio: a played sound is dropped. */
public class SoundHandler {
    public void func_147682_a(ISound sound) {}
}
