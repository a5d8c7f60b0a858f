// Stand-in for Minecraft 1.12.2's net.minecraft.entity.EntityLiving (only what the stand-ins call).
package net.minecraft.entity;

import net.minecraft.world.World;

/** A living entity with a mind of its own (a mob). */
public abstract class EntityLiving extends EntityLivingBase {

    public EntityLiving(World worldIn) {
        super(worldIn);
    }
}
