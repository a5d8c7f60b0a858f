// Stand-in for SRP's com.dhanantry.scapeandrunparasites.entity.ai.misc.EntityParasiteBase (only what the mod calls).
package com.dhanantry.scapeandrunparasites.entity.ai.misc;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

/** Base of every SRP parasite mob. */
public class EntityParasiteBase extends EntityLiving {

    private boolean persistent;

    public EntityParasiteBase(World world) {
        super(world);
    }

    /** Keeps the mob from despawning (true) or lets it despawn again (false). */
    public void cannotDespawn(boolean value) {
        persistent = value;
    }

    public boolean isPersistent() {
        return persistent;
    }
}
