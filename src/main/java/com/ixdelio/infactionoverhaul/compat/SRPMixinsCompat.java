package com.ixdelio.infactionoverhaul.compat;

import com.dhanantry.scapeandrunparasites.util.config.SRPConfigSystems;
import com.dhanantry.scapeandrunparasites.util.config.SRPConfigWorld;
import com.ixdelio.infactionoverhaul.infection.VariantInfection;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import srpmixins.config.SRPMixinsConfigHandler;
import srpmixins.event.BlockInfestationEvent;

public final class SRPMixinsCompat {

    public static final String MOD_ID = "srpmixins";

    private SRPMixinsCompat() {
    }

    public static void init() {
        MinecraftForge.EVENT_BUS.register(SRPMixinsCompat.class);
    }

    /**
     * The parabiome purifier reversion range, read live from SRPMixins' config.
     */
    public static int getPurifierReversionRange() {
        return SRPMixinsConfigHandler.parabiome.biomePurifReversionRange;
    }

    /**
     * Routes SRPMixins' infestation event through our block-infection system. When our
     * system handles the block the event is cancelled; when it passes, the event is left
     * alone. Does nothing when neither candidate position still holds the infested state.
     */
    @SubscribeEvent
    public static void onBlockInfestation(BlockInfestationEvent event) {
        World world = event.getWorld();
        // Client worlds are skipped so infection only ever changes blocks on the server.
        if (world.field_72995_K) return;

        BlockPos target = findTargetPos(event);
        if (target == null) return;

        IBlockState original = event.getState();
        VariantInfection.Result result = event.isParaBiome
                ? VariantInfection.spreadBiome(world, target, original, SRPConfigWorld.blockBBiomeList, SRPConfigWorld.blockBBiomeListWhite, SRPConfigWorld.biomeBlockIMaxH)
                : VariantInfection.infest(world, target, original, event.stage, SRPConfigSystems.blockBList, SRPConfigSystems.blockBListWhite, SRPConfigSystems.rsBlockIMaxH);

        // On PASS the event stays uncancelled, so SRPMixins carries out its own infestation of the
        // block.
        if (result == VariantInfection.Result.PASS) {
            return;
        }

        // Any handled result cancels the event so SRPMixins does not replace the block as well.
        // Conversion points are added only when the block was actually converted.
        event.setCanceled(true);
        if (result == VariantInfection.Result.CONVERTED) {
            VariantInfection.addConversionPoints(world, event.isParaBiome);
        }
    }

    /**
     * Which live block to convert, given the event's position and facing. Non-parabiome
     * infestation checks the block offset by the facing first and falls back to the event
     * position; parabiome spread checks the event position first, then the offset.
     * Returns null if neither position still holds the infested state.
     */
    @Nullable
    private static BlockPos findTargetPos(BlockInfestationEvent event) {
        World world = event.getWorld();
        BlockPos purged = event.getPos().func_185334_h();
        BlockPos offset = event.facing != null ? purged.func_177972_a(event.facing) : null;

        // Only non-parabiome events with a facing try the offset block first. With no facing,
        // first is the event position and second is null, so only one position is checked.
        BlockPos first = !event.isParaBiome && offset != null ? offset : purged;
        // This is an identity check, so second is the other candidate exactly when first was taken
        // from purged.
        BlockPos second = first == purged ? offset : purged;

        // Block states are shared instances, so == tells whether the block is still in the state
        // the event reported.
        if (world.func_180495_p(first) == event.getState()) return first;
        if (second != null && world.func_180495_p(second) == event.getState()) return second;
        return null;
    }

}
