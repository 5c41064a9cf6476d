// Stand-in for Minecraft 1.7.10's net.minecraft.client.renderer.texture.TextureMap (host): only what ValtaVel calls.
package net.minecraft.client.renderer.texture;

public class TextureMap {
    private final int textureType;

    /** Type 0: the blocks atlas, 1: the items atlas. */
    public TextureMap(int textureType) {
        this.textureType = textureType;
    }

    public int func_130086_a() {
        return textureType;
    }
}
