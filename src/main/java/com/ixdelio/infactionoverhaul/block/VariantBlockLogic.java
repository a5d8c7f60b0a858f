package com.ixdelio.infactionoverhaul.block;

import com.dhanantry.scapeandrunparasites.entity.ai.misc.EntityParasiteBase;
import com.dhanantry.scapeandrunparasites.util.ParasiteEventEntity;
import com.dhanantry.scapeandrunparasites.util.ParasiteEventWorld;
import com.dhanantry.scapeandrunparasites.util.config.SRPConfigSystems;
import com.dhanantry.scapeandrunparasites.world.SRPSaveData;
import com.dhanantry.scapeandrunparasites.world.biome.BiomeParasite;
import com.ixdelio.infactionoverhaul.infection.IInfectionHandler;
import com.ixdelio.infactionoverhaul.infection.VariantInfection;
import com.ixdelio.infactionoverhaul.storage.InfectionStorage;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Shared infection behaviour for the slab, stairs and wall variant blocks.
 */
public final class VariantBlockLogic {

    private VariantBlockLogic() {
    }

    /**
     * Half of the ticks turn the block to parasite or spread the biome; of the
     * rest, about 5% update at once and the others schedule a staged update.
     */
    public static void randomTick(Block block, World world, BlockPos pos, IBlockState state, Random rand) {
        IInfectionHandler handler = VariantInfection.getInfectedHandler(world, pos, state);
        // States without an infection handler get no infection behaviour.
        if (handler == null) return;
        if (handler.isParasite(world, pos, state)) {
            // Parasite variants skip the random split below and act as they would on a scheduled
            // update.
            updateTick(block, world, pos, state, rand);
            return;
        }
        // Only act while the surrounding area is loaded.
        if (!world.func_175697_a(pos, 3)) return;
        // Each branch draws a fresh random number, so overall 50% of ticks convert or spread, 2.5%
        // update at once (0.5 × 0.05), and 47.5% schedule an update.
        if (rand.nextDouble() < 0.5) {
            if (world.func_180494_b(pos) instanceof BiomeParasite) {
                VariantInfection.toParasite(world, pos, state);
            } else {
                spreadBiomeIfHeart(world, pos);
            }
        } else if (rand.nextDouble() <= 0.05) {
            // Skipped while an update is already pending for this block.
            if (!world.func_175691_a(pos, block))
                updateTick(block, world, pos, state, rand);
        } else if (!world.func_175691_a(pos, block)) {
            int stage = handler.getStage(world, pos, state);
            // The delay depends on the infection stage; 5 is the tick priority.
            world.func_175654_a(pos, block, ParasiteEventWorld.getTimer(stage), 5);
        }
    }

    /** Parasite blocks spread the biome; others infest around them and are restored from stage four on. */
    public static void updateTick(Block block, World world, BlockPos pos,
                                  IBlockState state, Random rand) {
        // Server side only, and only while nearby chunks are loaded.
        if (world.field_72995_K || !world.func_175697_a(pos, 3)) return;
        IInfectionHandler handler = VariantInfection.getInfectedHandler(world, pos, state);
        if (handler == null) return;
        if (handler.isParasite(world, pos, state)) {
            if (world.func_180494_b(pos) instanceof BiomeParasite) {
                ParasiteEventWorld.spreadBiomeBlockStain(world, pos, rand);
            } else {
                spreadBiomeIfHeart(world, pos);
            }
            return;
        }
        int stage = handler.getStage(world, pos, state);
        ParasiteEventWorld.canInfestBlock(world, pos, rand, stage, true);
        if (stage >= VariantInfection.PURIFY_STAGE) {
            // Re-reads the state at pos and restores only if this block is still there after the
            // infestation attempt.
            IBlockState current = world.func_180495_p(pos);
            if (current.func_177230_c() == block) VariantInfection.restore(world, pos, current);
        }
    }

    /** Every 400 ticks of a walking non-parasite living entity, spawns turrets unless it is a creative player. */
    public static void onEntityWalk(Block block, World world, BlockPos pos, Entity entity) {
        // Fires only on the server and only when the entity's age is a multiple of 400, including
        // age 0.
        if (world.field_72995_K || entity.field_70173_aa % 400 != 0) return;
        if (entity instanceof EntityParasiteBase || !(entity instanceof EntityLivingBase)) return;
        // Creative-mode players never trigger turrets.
        if (entity instanceof EntityPlayer && ((EntityPlayer) entity).field_71075_bZ.field_75098_d) return;
        IBlockState state = world.func_180495_p(pos);
        if (!VariantInfection.isInfested(world, pos, state)) return;
        int stage = VariantInfection.getStage(world, pos, state);
        // One time in four this spawns 4 turrets with byte 2; otherwise it spawns 10 with byte 1.
        if (world.field_73012_v.nextInt(4) == 0) {
            ParasiteEventEntity.spawnTurrets((EntityLivingBase) entity, 4, (byte) 2, stage);
        } else {
            ParasiteEventEntity.spawnTurrets((EntityLivingBase) entity, 10, (byte) 1, stage);
        }
    }

    /** Lowers the evolution kill total when an infested block above stage zero is removed. */
    public static void onRemovedByPlayer(World world, BlockPos pos, IBlockState state) {
        if (world.field_72995_K || !SRPConfigSystems.useEvolution
                || !VariantInfection.isInfested(world, pos, state)) return;
        // Stage-zero blocks never lower the total.
        if (VariantInfection.getStage(world, pos, state) > 0) {
            // The configured loss is passed as a negative amount.
            SRPSaveData.get(world).setTotalKills(world.field_73011_w.getDimension(),
                    -SRPConfigSystems.valueLossBlockRubble, true, world, false);
        }
    }

    public static void onBreak(World world, BlockPos pos) {
        if (!world.field_72995_K) InfectionStorage.remove(world, pos);
    }

    /** Spreads the biome only when canBiomeStillExist reports a positive value. */
    private static void spreadBiomeIfHeart(World world, BlockPos pos) {
        int heart = ParasiteEventWorld.canBiomeStillExist(world, pos, true);
        // A positive value is passed on to SpreadBiome; zero or below spreads nothing.
        if (heart > 0) ParasiteEventWorld.SpreadBiome(world, pos, heart);
    }
}
