// Stand-in for Minecraft 1.7.10's net.minecraft.client.renderer.texture.TextureManager (host): only what ValtaVel calls.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.IResourceManagerReloadListener;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.opengl.GL11;

/**
 * Binds PNGs read through the resource manager as GL textures (cached; a missing or unreadable one binds a
 * flat mid-grey texture). On a resource reload the textures are dropped and the block and item atlases are stitched
 * again: TextureStitchEvent.Pre and .Post for each (types 0 and 1).
 */
public class TextureManager implements IResourceManagerReloadListener {
    private final IResourceManager resourceManager;
    private final Map<ResourceLocation, Integer> textures = new HashMap<>();
    private final TextureMap[] maps = { new TextureMap(0), new TextureMap(1) };
    private int blank = -1;

    public TextureManager(IResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public void func_110577_a(ResourceLocation location) {
        Integer id = textures.get(location);
        if (id == null) {
            id = load(location);
            textures.put(location, id);
        }
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
    }

    private int load(ResourceLocation location) {
        try (InputStream in = resourceManager.func_110536_a(location).func_110527_b()) {
            BufferedImage image = ImageIO.read(in);
            if (image != null) return TextureUtil.func_110987_a(GL11.glGenTextures(), image);
        } catch (IOException | RuntimeException e) {
            System.err.println("[host] texture " + location + " missing: " + e);
        }
        if (blank < 0) blank = TextureUtil.func_110987_a(GL11.glGenTextures(), grey());
        return blank;
    }

    private static BufferedImage grey() {
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0xFF8B8B8B);
        return image;
    }

    public void func_110549_a(IResourceManager manager) {
        for (int id : textures.values()) if (id != blank) GL11.glDeleteTextures(id);
        textures.clear();
        for (TextureMap map : maps) {
            MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Pre(map));
            MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Post(map));
        }
    }
}
