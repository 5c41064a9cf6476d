// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.SimpleReloadableResourceManager (host): only what ValtaVel calls.
package net.minecraft.client.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StatCollector;

/** The class path as the one resource pack. */
public class SimpleReloadableResourceManager implements IReloadableResourceManager {
    private final List<IResourceManagerReloadListener> reloadListeners = new CopyOnWriteArrayList<>();

    public IResource func_110536_a(ResourceLocation location) throws IOException {
        String path = "assets/" + location.func_110624_b() + "/" + location.func_110623_a();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = loader != null ? loader.getResource(path) : null;
        if (url == null) url = SimpleReloadableResourceManager.class.getClassLoader().getResource(path);
        if (url == null) throw new FileNotFoundException(location.toString());
        URL found = url;
        // Each call opens a fresh stream from the URL, unlike Minecraft's resource, which hands
        // back the one stream it was created with.
        return () -> {
            try {
                return found.openStream();
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        };
    }

    public void func_110542_a(IResourceManagerReloadListener listener) {
        reloadListeners.add(listener);
        listener.func_110549_a(this);
    }

    /** Translations first, then every listener in registration order. */
    public void reload() {
        StatCollector.reload();
        for (IResourceManagerReloadListener listener : reloadListeners) listener.func_110549_a(this);
    }
}
