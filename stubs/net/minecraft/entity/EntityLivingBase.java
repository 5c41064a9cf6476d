// Stand-in for Minecraft 1.7.10's net.minecraft.entity.EntityLivingBase (host): only what ValtaVel calls.
package net.minecraft.entity;

import net.minecraft.util.DamageSource;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
    private float health = func_110138_aP();

    public EntityLivingBase(World world) {
        super(world);
    }

    public float func_110138_aP() {
        return 20.0F;
    }

    public void func_70606_j(float health) {
        this.health = Math.max(0.0F, Math.min(health, func_110138_aP()));
    }

    @Override
    public boolean func_70089_S() {
        return !field_70128_L && health > 0.0F;
    }

    /** attackEntityFrom: takes the damage; reaching 0 health calls onDeath. */
    public boolean func_70097_a(DamageSource source, float amount) {
        if (field_70170_p != null && field_70170_p.field_72995_K || health <= 0.0F) return false;
        func_70606_j(health - amount);
        if (health <= 0.0F) func_70645_a(source);
        return true;
    }

    public void func_70645_a(DamageSource source) {}

    /** getLook with the rotation interpolated from the previous tick. */
    public Vec3 func_70676_i(float partialTicks) {
        if (partialTicks == 1.0F) return func_70040_Z();
        return look(field_70126_B + (field_70177_z - field_70126_B) * partialTicks,
                field_70127_C + (field_70125_A - field_70127_C) * partialTicks);
    }
}
