// Stand-in for Minecraft 1.12.2's net.minecraft.entity.EntityCreature.
package net.minecraft.entity;

import net.minecraft.world.World;

/** A mob that paths around on its own. */
public abstract class EntityCreature extends EntityLiving {
    public EntityCreature(World worldIn) {
        super(worldIn);
    }
}
