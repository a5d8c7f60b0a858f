// Stand-in for Minecraft 1.12.2's net.minecraft.entity.EntityLivingBase (only what the mod and the stand-ins call).
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/** A living entity: it has health and dies (Forge's LivingDeathEvent) when that runs out. */
public abstract class EntityLivingBase extends Entity {
    private float health;
    /** dead: onDeath has run. */
    protected boolean field_70729_aU;

    public EntityLivingBase(World worldIn) {
        super(worldIn);
        this.health = this.func_110138_aP();
    }

    /** getHealth */
    public final float func_110143_aJ() {
        return health;
    }

    /** setHealth: kept between 0 and the maximum. */
    public void func_70606_j(float value) {
        this.health = Math.max(0.0F, Math.min(value, this.func_110138_aP()));
    }

    /** getMaxHealth */
    public float func_110138_aP() {
        return 20.0F;
    }

    /** attackEntityFrom: takes the damage; dies at zero health. */
    public boolean func_70097_a(DamageSource source, float amount) {
        if (this.field_70170_p.field_72995_K || this.field_70128_L || this.func_110143_aJ() <= 0.0F) {
            return false;
        }
        this.func_70606_j(this.func_110143_aJ() - amount);
        if (this.func_110143_aJ() <= 0.0F) {
            this.func_70645_a(source);
        }
        return true;
    }

    /** onDeath: Forge's LivingDeathEvent first (cancelling keeps the entity alive), then it is removed. */
    public void func_70645_a(DamageSource cause) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, cause))) {
            return;
        }
        if (this.field_70729_aU) {
            return;
        }
        this.field_70729_aU = true;
        this.func_70106_y();
    }

    /** writeEntityToNBT */
    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        compound.func_74776_a("Health", this.func_110143_aJ());
    }

    /** readEntityFromNBT */
    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_150297_b("Health", 99)) {
            this.func_70606_j(compound.func_74760_g("Health"));
        }
    }

    @Override
    public void func_174812_G() {
        this.func_70097_a(DamageSource.field_76380_i, Float.MAX_VALUE);
    }
}
