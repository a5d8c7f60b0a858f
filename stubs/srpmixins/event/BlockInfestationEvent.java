// Stand-in for SRPMixins' srpmixins.event.BlockInfestationEvent (only what the mod calls).
package srpmixins.event;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.eventhandler.Cancelable;

/**
 * Fired before SRP converts a block; canceling it leaves the block alone. For beckon infestation
 * the position is the infesting block and facing points at the target; for the parasite biome the
 * position is the target itself. The state is the target's.
 */
@Cancelable
public class BlockInfestationEvent extends BlockEvent {

    public final boolean isParaBiome;
    public final int stage;
    public final EnumFacing facing;

    public BlockInfestationEvent(World world, BlockPos pos, IBlockState state, boolean isParaBiome, int stage,
                                 EnumFacing facing) {
        super(world, pos, state);
        this.isParaBiome = isParaBiome;
        this.stage = stage;
        this.facing = facing;
    }
}
