// Stand-in for Minecraft 1.7.10's net.minecraft.util.ResourceLocation (host): only what ValtaVel calls.
package net.minecraft.util;

public class ResourceLocation {
    private final String resourceDomain;
    private final String resourcePath;

    public ResourceLocation(String domain, String path) {
        this.resourceDomain = domain.toLowerCase();
        this.resourcePath = path;
    }

    /** "domain:path", or just "path" in the minecraft domain. */
    public ResourceLocation(String location) {
        int colon = location.indexOf(':');
        // A one-letter domain such as "a:x" is kept here, while Minecraft needs the colon past
        // index 1 and gives "minecraft".
        this.resourceDomain = colon > 0 ? location.substring(0, colon).toLowerCase() : "minecraft";
        this.resourcePath = colon >= 0 ? location.substring(colon + 1) : location;
    }

    public String func_110623_a() {
        return resourcePath;
    }

    public String func_110624_b() {
        return resourceDomain;
    }

    @Override
    public String toString() {
        return resourceDomain + ":" + resourcePath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation other && resourceDomain.equals(other.resourceDomain)
                && resourcePath.equals(other.resourcePath);
    }

    @Override
    public int hashCode() {
        return 31 * resourceDomain.hashCode() + resourcePath.hashCode();
    }
}
