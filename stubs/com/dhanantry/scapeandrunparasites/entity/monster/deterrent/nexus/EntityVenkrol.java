// Stand-in for SRP's com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus.EntityVenkrol (only what the mod calls).
package com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus;

import com.dhanantry.scapeandrunparasites.entity.ai.misc.EntityPStationaryArchitect;

import net.minecraft.world.World;

/** A Venkrol beckon spreading infestation at stage 1. */
public class EntityVenkrol extends EntityPStationaryArchitect {

    public EntityVenkrol(World world) {
        super(world, 1);
    }
}
