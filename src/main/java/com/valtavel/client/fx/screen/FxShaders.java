package com.valtavel.client.fx.screen;

import com.valtavel.ValtaVel;
import com.valtavel.client.shader.ShaderEffect;

import net.minecraft.util.ResourceLocation;

/**
 * GLSL shape shaders, packaged as one shared vertex shader plus a fragment shader per shape.
 *
 * <p>{@link #FROSTED} is drawn over the disc's bounding quad; its fragment samples the captured backdrop
 * instead of a flat tint.
 */
public class FxShaders {

    private static final String ROOT = "shaders/fx/";
    /**
     * Every shape shares this vertex shader.
     */
    private static final ResourceLocation VERTEX = new ResourceLocation(ValtaVel.MODID, ROOT + "shape.vert.glsl");

    /**
     * Package-private, so only this package's renderers use them. A name maps to a fragment path,
     * so "disc" becomes shaders/fx/disc.frag.glsl in the valtavel domain.
     */
    static final ShaderEffect DISC = shader("disc");
    static final ShaderEffect RING = shader("ring");
    static final ShaderEffect SECTOR = shader("sector");
    static final ShaderEffect SEGMENT = shader("segment");
    static final ShaderEffect GLOW = shader("glow");
    /**
     * Used by the backdrop's blur passes, which set its sampleStep uniform.
     */
    static final ShaderEffect BLUR = shader("blur");
    /** Disc-shaped, but takes the backdrop texture rather than a flat tint; see the class note. */
    static final ShaderEffect FROSTED = shader("frosted");

    private static ShaderEffect shader(String name) {
        return new ShaderEffect(VERTEX, new ResourceLocation(ValtaVel.MODID, ROOT + name + ".frag.glsl"));
    }
}
