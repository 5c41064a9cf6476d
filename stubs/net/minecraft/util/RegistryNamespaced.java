// Stand-in for Minecraft 1.7.10's net.minecraft.util.RegistryNamespaced (host): only what ValtaVel calls.
package net.minecraft.util;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Objects by "domain:name" (a name without a domain is in "minecraft"). */
public class RegistryNamespaced<V> {
    private final Map<String, V> byName = new LinkedHashMap<>();
    private final Map<V, String> names = new IdentityHashMap<>();

    private static String namespaced(String name) {
        return name.indexOf(':') < 0 ? "minecraft:" + name : name;
    }

    public void func_82595_a(String name, V value) {
        byName.put(namespaced(name), value);
        names.put(value, namespaced(name));
    }

    public V func_82594_a(String name) {
        return byName.get(namespaced(name));
    }

    public String func_148750_c(Object value) {
        return names.get(value);
    }

    public boolean func_148741_d(String name) {
        return byName.containsKey(namespaced(name));
    }
}
