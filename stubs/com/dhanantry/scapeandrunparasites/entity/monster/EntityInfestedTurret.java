// Stand-in for SRP's turret mob (only what the mod calls).
package com.dhanantry.scapeandrunparasites.entity.monster;

import com.dhanantry.scapeandrunparasites.entity.ai.misc.EntityParasiteBase;

import net.minecraft.world.World;

/** A turret mob that grows out of infested ground when something walks on it. */
public class EntityInfestedTurret extends EntityParasiteBase {

    public EntityInfestedTurret(World world) {
        super(world);
    }
}
