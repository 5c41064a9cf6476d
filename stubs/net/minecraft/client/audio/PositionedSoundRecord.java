// Stand-in for Minecraft 1.7.10's net.minecraft.client.audio.PositionedSoundRecord (host): only what ValtaVel calls.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

/**
 * Keeps only location, volume and pitch; Minecraft's class also holds position, repeat and
 * attenuation.
 */
public class PositionedSoundRecord implements ISound {
    protected final ResourceLocation field_147664_a;
    protected float field_147662_b, field_147663_c;

    public PositionedSoundRecord(ResourceLocation location, float volume, float pitch) {
        this.field_147664_a = location;
        this.field_147662_b = volume;
        this.field_147663_c = pitch;
    }

    /** A UI sound (volume 0.25). */
    public static PositionedSoundRecord func_147674_a(ResourceLocation location, float pitch) {
        return new PositionedSoundRecord(location, 0.25F, pitch);
    }

    public ResourceLocation func_147650_b() {
        return field_147664_a;
    }

    public float func_147653_e() {
        return field_147662_b;
    }

    public float func_147655_f() {
        return field_147663_c;
    }
}
