// Stand-in for SRP's com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus.EntityVenkrolSV (only what the mod calls).
package com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus;

import net.minecraft.world.World;

/** The late Venkrol form, a kind of SIII. */
public class EntityVenkrolSV extends EntityVenkrolSIII {

    public EntityVenkrolSV(World world) {
        super(world);
    }
}
