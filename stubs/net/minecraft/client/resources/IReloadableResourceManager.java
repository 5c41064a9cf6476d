// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.IReloadableResourceManager (host): only what ValtaVel calls.
package net.minecraft.client.resources;

public interface IReloadableResourceManager extends IResourceManager {
    /** registerReloadListener: the listener is called at once, and again on every reload. */
    void func_110542_a(IResourceManagerReloadListener listener);
}
