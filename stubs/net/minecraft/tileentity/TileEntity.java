// Stand-in for Minecraft 1.7.10's net.minecraft.tileentity.TileEntity (host): only what ValtaVel calls.
package net.minecraft.tileentity;

import java.util.HashMap;
import java.util.Map;

public class TileEntity {
    private static final Map<String, Class<? extends TileEntity>> nameToClassMap = new HashMap<>();

    /** addMapping: an id names one class only. */
    public static void func_145826_a(Class<? extends TileEntity> type, String id) {
        if (nameToClassMap.containsKey(id)) throw new IllegalArgumentException("Duplicate id: " + id);
        nameToClassMap.put(id, type);
    }
}
