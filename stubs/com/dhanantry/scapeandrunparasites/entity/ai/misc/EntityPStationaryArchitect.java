// Stand-in for SRP's com.dhanantry.scapeandrunparasites.entity.ai.misc.EntityPStationaryArchitect (only what the mod calls).
package com.dhanantry.scapeandrunparasites.entity.ai.misc;

import com.dhanantry.scapeandrunparasites.block.BlockInfestedRubble;
import com.dhanantry.scapeandrunparasites.util.ParasiteEventWorld;
import com.dhanantry.scapeandrunparasites.util.config.SRPConfigMobs;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * A stationary beckon (the Venkrols): once a second it infests from the block under it and from a
 * random infested block within its reach (SRPConfigMobs ranges), at its stage.
 */
public class EntityPStationaryArchitect extends EntityParasiteBase {

    private final int stageV;

    public EntityPStationaryArchitect(World world, int stageV) {
        super(world);
        this.stageV = stageV;
    }

    /** The infestation stage this beckon spreads. */
    public int getStageV() {
        return stageV;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70170_p.field_72995_K || field_70173_aa % 20 != 0) {
            return;
        }
        BlockPos below = new BlockPos(field_70165_t, field_70163_u - 0.5, field_70161_v);
        ParasiteEventWorld.canInfestBlock(field_70170_p, below, field_70146_Z, stageV, true);
        int range = SRPConfigMobs.venkrolsiiiRange;
        int rangeY = SRPConfigMobs.venkrolsiiiRangeY;
        BlockPos target = below.func_177982_a(field_70146_Z.nextInt(2 * range + 1) - range,
                field_70146_Z.nextInt(2 * rangeY + 1) - rangeY, field_70146_Z.nextInt(2 * range + 1) - range);
        if (field_70170_p.func_175667_e(target)
                && field_70170_p.func_180495_p(target).func_177230_c() instanceof BlockInfestedRubble) {
            ParasiteEventWorld.canInfestBlock(field_70170_p, target, field_70146_Z, stageV, true);
        }
    }
}
