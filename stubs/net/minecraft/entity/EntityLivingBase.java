// Stand-in for Minecraft 1.12.2's net.minecraft.entity.EntityLivingBase (only what the mod and the stand-ins call).
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/** A living entity: it dies (Forge's LivingDeathEvent) when killed. */
public abstract class EntityLivingBase extends Entity {

    public EntityLivingBase(World worldIn) {
        super(worldIn);
    }

    /** onDeath: Forge's LivingDeathEvent first, then it is removed. */
    public void func_70645_a(DamageSource cause) {
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, cause));
        this.func_70106_y();
    }

    /** writeEntityToNBT: nothing of its own. */
    @Override
    protected void func_70014_b(NBTTagCompound compound) {
    }

    /** readEntityFromNBT: nothing of its own. */
    @Override
    protected void func_70037_a(NBTTagCompound compound) {
    }

    @Override
    public void func_174812_G() {
        this.func_70645_a(DamageSource.field_76380_i);
    }
}
