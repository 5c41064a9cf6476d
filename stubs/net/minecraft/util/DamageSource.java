// Stand-in for Minecraft 1.7.10's net.minecraft.util.DamageSource (host): only what ValtaVel calls.
package net.minecraft.util;

public class DamageSource {
    public static final DamageSource field_76377_j = new DamageSource("generic");
    /**
     * This stub marks outOfWorld only as able to harm in creative, unlike Minecraft, where it also
     * bypasses armour.
     */
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld").setCanHarmInCreative();

    public final String field_76373_n;
    private boolean canHarmInCreative;

    public DamageSource(String type) {
        this.field_76373_n = type;
    }

    protected DamageSource setCanHarmInCreative() {
        canHarmInCreative = true;
        return this;
    }

    public boolean canHarmInCreative() {
        return canHarmInCreative;
    }
}
