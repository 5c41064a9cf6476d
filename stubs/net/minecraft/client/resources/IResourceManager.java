// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.IResourceManager (host): only what ValtaVel calls.
package net.minecraft.client.resources;

import java.io.IOException;

import net.minecraft.util.ResourceLocation;

public interface IResourceManager {
    /** getResource: assets/<domain>/<path> from the class path; FileNotFoundException when missing. */
    IResource func_110536_a(ResourceLocation location) throws IOException;
}
