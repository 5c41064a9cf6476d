// Stand-in for Minecraft 1.7.10's net.minecraft.nbt.NBTTagCompound (host): only what ValtaVel calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    /**
     * Keeps insertion order, unlike Minecraft's HashMap, so toString lists keys in the order they
     * were set.
     */
    private final Map<String, NBTBase> tagMap = new LinkedHashMap<>();

    public byte func_74732_a() {
        return 10;
    }

    public void func_74782_a(String key, NBTBase tag) {
        tagMap.put(key, tag);
    }

    public boolean func_150297_b(String key, int type) {
        NBTBase tag = tagMap.get(key);
        // Type 99 never matches here, while Minecraft takes it as any numeric tag.
        return tag != null && tag.func_74732_a() == type;
    }

    public void func_74768_a(String key, int value) {
        tagMap.put(key, new NBTTagInt(value));
    }

    public void func_74778_a(String key, String value) {
        tagMap.put(key, new NBTTagString(value));
    }

    public String func_74779_i(String key) {
        return tagMap.get(key) instanceof NBTTagString s ? s.func_150285_a_() : "";
    }

    public NBTTagCompound func_74775_l(String key) {
        return tagMap.get(key) instanceof NBTTagCompound c ? c : new NBTTagCompound();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) {
            if (out.length() > 1) out.append(',');
            out.append(e.getKey()).append(':').append(e.getValue());
        }
        return out.append('}').toString();
    }
}
