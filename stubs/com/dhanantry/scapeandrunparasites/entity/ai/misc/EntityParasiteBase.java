// Stand-in for SRP's com.dhanantry.scapeandrunparasites.entity.ai.misc.EntityParasiteBase (only what the mod calls).
package com.dhanantry.scapeandrunparasites.entity.ai.misc;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

/** Base of every SRP parasite mob. */
public class EntityParasiteBase extends EntityLiving {

    public EntityParasiteBase(World world) {
        super(world);
    }

    /** With true, the mob is kept from despawning; mobs never despawn here. */
    public void cannotDespawn(boolean value) {
    }
}
