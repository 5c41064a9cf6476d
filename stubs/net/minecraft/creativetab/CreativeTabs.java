// Stand-in for Minecraft 1.7.10's net.minecraft.creativetab.CreativeTabs (host): only what ValtaVel calls.
package net.minecraft.creativetab;

public class CreativeTabs {
    private final String label;

    public CreativeTabs(String label) {
        this.label = label;
    }

    public String func_78013_b() {
        return label;
    }
}
