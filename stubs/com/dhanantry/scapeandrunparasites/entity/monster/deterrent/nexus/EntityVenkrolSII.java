// Stand-in for SRP's com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus.EntityVenkrolSII (only what the mod calls).
package com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus;

import com.dhanantry.scapeandrunparasites.entity.ai.misc.EntityPStationaryArchitect;

import net.minecraft.world.World;

/** A Venkrol beckon spreading infestation at stage 2. */
public class EntityVenkrolSII extends EntityPStationaryArchitect {

    public EntityVenkrolSII(World world) {
        super(world, 2);
    }
}
