/*
 * Hooks the parasite world-event code at four points. It can veto evolution-point gains, starts
 * purify propagation at the head of canInfestBlock from PURIFY_STAGE upward, spreads the biome
 * stain to infested ores, and routes each blockException check through VariantInfection first. In
 * those routed checks, a PASS result hands the block back to the original call, while other
 * results skip that call and report true. The two HEAD injections act only on the server, and
 * hooks marked require = 0 are dropped without error when their target is absent.
 */
package com.ixdelio.infactionoverhaul.mixin;

import com.dhanantry.scapeandrunparasites.util.ParasiteEventWorld;
import com.dhanantry.scapeandrunparasites.world.SRPSaveData;
import com.ixdelio.infactionoverhaul.infection.EvolutionPoints;
import com.ixdelio.infactionoverhaul.infection.VariantInfection;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.llamalad7.mixinextras.sugar.ref.LocalIntRef;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gates evolution points from infestation, runs the variant purify propagation, spreads the biome
 * stain to infested ores and transforms the regular infest step into infected variants.
 */
@Mixin(value = ParasiteEventWorld.class, remap = false, priority = 1500)
@SuppressWarnings("deprecation")
public abstract class ParasiteEventWorldMixin
{

    /**
     * This is the full JVM descriptor of blockException, including its owner class. It must match
     * exactly, or the require = 0 wrappers are skipped without error.
     */
    private static final String BLOCK_EXCEPTION =
        "Lcom/dhanantry/scapeandrunparasites/util/ParasiteEventWorld;blockException(Lnet/minecraft/world/World;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/block/Block;Lnet/minecraft/block/state/IBlockState;[Ljava/lang/String;ZF)Z";

    /**
     * This is the full descriptor of setTotalKills, the call that adds evolution points.
     */
    private static final String SET_TOTAL_KILLS =
        "Lcom/dhanantry/scapeandrunparasites/world/SRPSaveData;setTotalKills(IIZLnet/minecraft/world/World;Z)Z";

    /**
     * Skips adding evolution points from infestation when {@link EvolutionPoints} does not allow it.
     */
    @WrapOperation(method = {"canInfestBlock", "spreadBiomeBlockStain"},
                   at = @At(value = "INVOKE", target = SET_TOTAL_KILLS), require = 0)
    private static boolean infactionoverhaul$gateEvolutionPoints(SRPSaveData data, int dimension,
                                                                 int points, boolean add, World world,
                                                                 boolean canChangePhase,
                                                                 Operation<Boolean> original)
    {
        // When points are not allowed, the original call never runs, so nothing is added, and the
        // caller receives false as the call's result.
        if (!EvolutionPoints.allow())
        {
            return false;
        }
        return original.call(data, dimension, points, add, world, canChangePhase);
    }

    /**
     * Runs the variant purify propagation for infestation of stage 4 and up.
     */
    @Inject(method = "canInfestBlock", at = @At("HEAD"))
    private static void infactionoverhaul$propagatePurify(World world, BlockPos pos, Random rand,
                                                          int stage, boolean fromVenkrol,
                                                          CallbackInfo ci)
    {
        // Injected at HEAD, so it runs before the infest logic for the same position; stages below
        // PURIFY_STAGE skip it.
        if (stage >= VariantInfection.PURIFY_STAGE && !world.field_72995_K)
        {
            VariantInfection.propagatePurify(world, pos, stage);
        }
    }

    /**
     * Spreads the biome stain to the infested ores.
     */
    @Inject(method = "spreadBiomeBlockStain", at = @At("HEAD"))
    private static void infactionoverhaul$spreadBiomeOres(World world, BlockPos pos, Random rand,
                                                          CallbackInfo ci)
    {
        if (!world.field_72995_K)
        {
            VariantInfection.spreadBiomeToInfestedOres(world, pos);
        }
    }

    /**
     * Transforms the blob parasite infest to infected variants. Blocks that are not handled fall
     * through to the original check; converted blocks count towards the converted total.
     */
    @WrapOperation(method = "canInfestBlock", require = 0,
                   at = @At(value = "INVOKE", target = BLOCK_EXCEPTION))
    private static boolean infactionoverhaul$infestVariant(World world, BlockPos pos, Block block,
                                                           IBlockState state, String[] list,
                                                           boolean invert, float maxHardness,
                                                           Operation<Boolean> original,
                                                           @Local(argsOnly = true, ordinal = 0) int stage,
                                                           @Local(name = "covertedBlocks") LocalIntRef convertedBlocks)
    {
        // Gets the same list, invert flag and maxHardness the original check would receive. It
        // also gets stage, captured as the first int parameter of canInfestBlock (argsOnly,
        // ordinal 0).
        VariantInfection.Result result =
            VariantInfection.infest(world, pos, state, stage, list, invert, maxHardness);

        if (result == VariantInfection.Result.PASS)
        {
            // PASS defers entirely to the original check and returns its result unchanged.
            return original.call(world, pos, block, state, list, invert, maxHardness);
        }
        if (result == VariantInfection.Result.CONVERTED)
        {
            // Writes through the captured covertedBlocks local in canInfestBlock's frame, for
            // example raising 4 to 5. A non-PASS result that is not CONVERTED returns true without
            // counting.
            convertedBlocks.set(convertedBlocks.get() + 1);
        }
        return true;
    }

    /**
     * Transforms the biome parasite stain to infected variants. Same contract as above.
     */
    @WrapOperation(method = "spreadBiomeBlockStain", require = 0,
                   at = @At(value = "INVOKE", target = BLOCK_EXCEPTION))
    private static boolean infactionoverhaul$spreadBiomeVariant(World world, BlockPos pos, Block block,
                                                                IBlockState state, String[] list,
                                                                boolean invert, float maxHardness,
                                                                Operation<Boolean> original,
                                                                @Local(name = "covertedBlocks") LocalIntRef convertedBlocks)
    {
        // Same flow as the infest wrapper, but no stage argument is passed.
        VariantInfection.Result result =
            VariantInfection.spreadBiome(world, pos, state, list, invert, maxHardness);

        if (result == VariantInfection.Result.PASS)
        {
            return original.call(world, pos, block, state, list, invert, maxHardness);
        }
        if (result == VariantInfection.Result.CONVERTED)
        {
            // Increments the covertedBlocks local of spreadBiomeBlockStain.
            convertedBlocks.set(convertedBlocks.get() + 1);
        }
        return true;
    }
}
