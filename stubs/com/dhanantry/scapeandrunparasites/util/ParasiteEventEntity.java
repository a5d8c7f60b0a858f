// Stand-in for SRP's com.dhanantry.scapeandrunparasites.util.ParasiteEventEntity (only what the mod calls).
package com.dhanantry.scapeandrunparasites.util;

import com.dhanantry.scapeandrunparasites.entity.monster.EntityInfestedTurret;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

/** SRP's entity-side helpers: name filtering and turret spawning. */
public class ParasiteEventEntity {

    /**
     * True when name is filtered out: listed on a blacklist, or missing from a whitelist.
     */
    public static boolean checkName(String name, String[] list, boolean whiteList) {
        for (String entry : list) {
            if (entry.trim().equals(name)) {
                return !whiteList;
            }
        }
        return whiteList;
    }

    /** Spawns count turret mobs of the given type and stage around the entity. */
    public static void spawnTurrets(EntityLivingBase entity, int count, byte type, int stage) {
        World world = entity.field_70170_p;
        for (int i = 0; i < count; i++) {
            EntityInfestedTurret turret = new EntityInfestedTurret(world);
            turret.func_70012_b(entity.field_70165_t + world.field_73012_v.nextInt(5) - 2, entity.field_70163_u,
                    entity.field_70161_v + world.field_73012_v.nextInt(5) - 2, 0, 0);
            world.func_72838_d(turret);
        }
    }
}
