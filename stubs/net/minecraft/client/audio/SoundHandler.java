// Stand-in for Minecraft 1.7.10's net.minecraft.client.audio.SoundHandler (host): only what ValtaVel calls.
package net.minecraft.client.audio;

/** No audio: a played sound is only remembered. */
public class SoundHandler {
    private ISound lastPlayed;

    public void func_147682_a(ISound sound) {
        lastPlayed = sound;
    }

    public ISound lastPlayed() {
        return lastPlayed;
    }
}
