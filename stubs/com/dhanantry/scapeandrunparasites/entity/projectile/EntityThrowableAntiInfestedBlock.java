// Stand-in for SRP's com.dhanantry.scapeandrunparasites.entity.projectile.EntityThrowableAntiInfestedBlock (only what the mod calls).
package com.dhanantry.scapeandrunparasites.entity.projectile;

import com.dhanantry.scapeandrunparasites.util.ParasiteEventWorld;

import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;

/** The anti-infestation projectile: where it hits, SRP's infested blocks start purifying; then it is gone. */
public class EntityThrowableAntiInfestedBlock extends EntityThrowable {

    public static final int RANGE = 7;
    public static final int RANGE_Y = 5;

    public EntityThrowableAntiInfestedBlock(World world) {
        super(world);
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        if (!field_70170_p.field_72995_K) {
            ParasiteEventWorld.purifyArea(field_70170_p, new BlockPos(field_70165_t, field_70163_u + 0.1, field_70161_v),
                    RANGE, RANGE_Y);
            func_70106_y();
        }
    }
}
