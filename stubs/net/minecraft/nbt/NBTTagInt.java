// Stand-in for Minecraft 1.7.10's net.minecraft.nbt.NBTTagInt (host): only what ValtaVel calls.
package net.minecraft.nbt;

public class NBTTagInt extends NBTBase {
    private final int data;

    public NBTTagInt(int data) {
        this.data = data;
    }

    public byte func_74732_a() {
        return 3;
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
