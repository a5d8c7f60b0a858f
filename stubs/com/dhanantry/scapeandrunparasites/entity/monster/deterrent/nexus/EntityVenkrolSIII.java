// Stand-in for SRP's com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus.EntityVenkrolSIII (only what the mod calls).
package com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus;

import com.dhanantry.scapeandrunparasites.entity.ai.misc.EntityPStationaryArchitect;

import net.minecraft.world.World;

/** A Venkrol beckon spreading infestation at stage 3. */
public class EntityVenkrolSIII extends EntityPStationaryArchitect {

    public EntityVenkrolSIII(World world) {
        super(world, 3);
    }
}
