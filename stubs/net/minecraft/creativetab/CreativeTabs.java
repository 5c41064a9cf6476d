// Stand-in for Minecraft 1.7.10's net.minecraft.creativetab.CreativeTabs (host): only what ValtaVel calls.
package net.minecraft.creativetab;

public class CreativeTabs {
    public CreativeTabs(String label) {}
}
