// Stand-in for the SRPMixins mod's @Mod class (only what the mod calls); SRPMixins patches SRP's infestation.
package srpmixins;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

import srpmixins.event.BlockInfestationEvent;

/**
 * When installed, SRP's infestation and biome stain fire a {@link BlockInfestationEvent} for each
 * block they are about to convert and leave the block alone when it is canceled.
 */
@Mod(modid = "srpmixins", name = "SRPMixins", version = "1.0", dependencies = "required-after:srparasites")
public class SRPMixins {

    /** Fires the event for the block in state; true when a handler canceled it. */
    public static boolean infestationCanceled(World world, BlockPos pos, IBlockState state, boolean paraBiome,
                                              int stage, EnumFacing facing) {
        return MinecraftForge.EVENT_BUS.post(new BlockInfestationEvent(world, pos, state, paraBiome, stage, facing));
    }
}
