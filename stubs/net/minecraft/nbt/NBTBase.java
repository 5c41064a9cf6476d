// Stand-in for Minecraft 1.7.10's net.minecraft.nbt.NBTBase (host): only what ValtaVel calls.
package net.minecraft.nbt;

public abstract class NBTBase {
    /** Tag type: 3 int, 8 string, 10 compound. */
    public abstract byte func_74732_a();
}
