// Stand-in for Minecraft 1.7.10's net.minecraft.nbt.NBTTagInt (host): only what ValtaVel calls.
package net.minecraft.nbt;

public class NBTTagInt extends NBTBase {
    private final int data;

    public NBTTagInt(int data) {
        this.data = data;
    }

    public int func_150287_d() {
        return data;
    }

    public byte func_74732_a() {
        return 3;
    }

    public NBTBase func_74737_b() {
        return new NBTTagInt(data);
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
