// Stand-in for Minecraft 1.12.2's net.minecraft.entity.EntityLiving (only what the stand-ins call).
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/** A living entity with a mind of its own (a mob), which may despawn unless made persistent. */
public abstract class EntityLiving extends EntityLivingBase {
    /** persistenceRequired */
    private boolean field_82179_bU;

    public EntityLiving(World worldIn) {
        super(worldIn);
    }

    /** enablePersistence */
    public void func_110163_bv() {
        this.field_82179_bU = true;
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74757_a("PersistenceRequired", this.field_82179_bU);
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.field_82179_bU = compound.func_74767_n("PersistenceRequired");
    }
}
