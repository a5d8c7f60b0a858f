package com.ixdelio.infactionoverhaul.infection;

import com.dhanantry.scapeandrunparasites.util.ParasiteEventEntity;
import com.dhanantry.scapeandrunparasites.util.ParasiteEventWorld;
import com.dhanantry.scapeandrunparasites.util.config.SRPConfigSystems;
import com.dhanantry.scapeandrunparasites.world.SRPSaveData;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The single entry point for block-variant infection. Callers delegate here
 * instead of checking block classes themselves; each block family is one
 * {@link IInfectionHandler} implementation.
 */
public final class VariantInfection {

    /** Lowest stage at which infestation is allowed to start. */
    public static final int MIN_ROCK_STAGE = 2;

    /** Stage at which an infested block is purified back to its original. */
    public static final int PURIFY_STAGE = 4;

    /** Forced purification stage. */
    public static final int FULL_PURIFY_STAGE = 5;

    /**
     * The first handler that claims a block owns it, so DerivedBlockHandler is asked before
     * OreHandler; registerHandler appends to the end.
     */
    private static final List<IInfectionHandler> HANDLERS = new ArrayList<>();

    static {
        HANDLERS.add(DerivedBlockHandler.INSTANCE);
        HANDLERS.add(OreHandler.INSTANCE);
    }

    public enum Result {
        /** No handler owns or converted this block; the caller may run its own logic. */
        PASS,
        /** Already infected and owned by a handler. */
        HANDLED,
        /** A vanilla block just became infected. */
        CONVERTED
    }

    private VariantInfection() {}

    public static void registerHandler(IInfectionHandler handler) {
        HANDLERS.add(handler);
    }

    @Nullable
    public static IInfectionHandler getInfectedHandler(World world, BlockPos pos, IBlockState state) {
        for (IInfectionHandler handler : HANDLERS) {
            if (handler.isInfected(world, pos, state)) {
                return handler;
            }
        }
        return null;
    }

    /** Grown (non-parasite) infestation. */
    public static boolean isInfested(World world, BlockPos pos, IBlockState state) {
        IInfectionHandler handler = getInfectedHandler(world, pos, state);
        return handler != null && !handler.isParasite(world, pos, state);
    }

    /**
     * Infests a block at the given stage, or advances the stage of an
     * already infested one. New conversions pass SRP's hardness and
     * black/white-list checks first.
     */
    public static Result infest(World world, BlockPos pos, IBlockState state, int stage,
                                String[] blackList, boolean whiteList, float maxHardness) {
        // Infected blocks never reach the conversion loop. Parasites and purifying stages leave
        // them unchanged, but the result is still HANDLED.
        IInfectionHandler infected = getInfectedHandler(world, pos, state);
        if (infected != null) {
            if (!infected.isParasite(world, pos, state) && stage < PURIFY_STAGE) {
                updateStage(infected, world, pos, state, stage);
            }
            return Result.HANDLED;
        }
        // Only rock stages convert new blocks.
        if (stage < MIN_ROCK_STAGE || stage >= PURIFY_STAGE) {
            return Result.PASS;
        }
        // The first handler with a base that passes SRP's checks and has a texture converts the
        // block; if one rejects it, the next handler tries.
        for (IInfectionHandler handler : HANDLERS) {
            IBlockState base = handler.getInfectableBase(world, pos, state);
            if (base == null) {
                continue;
            }
            if (!passesSrpChecks(world, pos, base, handler.getExtraRegistryName(state),
                    blackList, whiteList, maxHardness)) {
                continue;
            }
            InfectedTexture texture = InfectedTexture.forInfest(base);
            if (texture == null) {
                continue;
            }
            // A null original lets the handler choose what to record; OreHandler records the ore
            // itself.
            handler.applyInfection(world, pos, state, texture, null, stage);
            return Result.CONVERTED;
        }
        return Result.PASS;
    }

    /** Biome spread: infected blocks turn parasite, vanilla blocks are converted. */
    public static Result spreadBiome(World world, BlockPos pos, IBlockState state,
                                     String[] blackList, boolean whiteList, float maxHardness) {
        IInfectionHandler infected = getInfectedHandler(world, pos, state);
        if (infected != null) {
            if (!infected.isParasite(world, pos, state)) {
                toParasite(world, pos, state);
            }
            return Result.HANDLED;
        }
        for (IInfectionHandler handler : HANDLERS) {
            IBlockState base = handler.getInfectableBase(world, pos, state);
            if (base == null) {
                continue;
            }
            if (!passesSrpChecks(world, pos, base, handler.getExtraRegistryName(state),
                    blackList, whiteList, maxHardness)) {
                continue;
            }
            InfectedTexture texture = InfectedTexture.forBiome(base);
            if (texture == null) {
                continue;
            }
            // Parasite conversions are stored at stage 0, which OreHandler reports as stage 2.
            handler.applyInfection(world, pos, state, texture, null, 0);
            return Result.CONVERTED;
        }
        return Result.PASS;
    }

    public static void toParasite(World world, BlockPos pos, IBlockState state) {
        IInfectionHandler handler = getInfectedHandler(world, pos, state);
        if (handler == null || handler.isParasite(world, pos, state)) {
            return;
        }
        // The recorded original and stage are carried over, so a parasite can still restore its
        // ore. Without an original, or without a biome texture for it, generic parasite stone is
        // used.
        IBlockState original = handler.getOriginal(world, pos, state);
        InfectedTexture texture = original != null
                ? InfectedTexture.forBiome(original) : InfectedTexture.PARASITE_STONE;
        if (texture == null) {
            texture = InfectedTexture.PARASITE_STONE;
        }
        handler.applyInfection(world, pos, state, texture, original, handler.getStage(world, pos, state));
    }

    /** Turns infested (non-parasite) ores next to the center into parasite ores. */
    public static void spreadBiomeToInfestedOres(World world, BlockPos center) {
        // Only the six direct neighbours are checked; the center block is not.
        for (EnumFacing facing : EnumFacing.values()) {
            BlockPos pos = center.func_177972_a(facing);
            IBlockState state = world.func_180495_p(pos);
            if (OreHandler.INSTANCE.isInfected(world, pos, state)
                    && !OreHandler.INSTANCE.isParasite(world, pos, state)) {
                toParasite(world, pos, state);
            }
        }
    }

    /** Purify back to vanilla. */
    public static void restore(World world, BlockPos pos, IBlockState state) {
        IInfectionHandler handler = getInfectedHandler(world, pos, state);
        if (handler != null) {
            handler.restore(world, pos, state);
        }
    }

    public static int getStage(World world, BlockPos pos, IBlockState state) {
        IInfectionHandler handler = getInfectedHandler(world, pos, state);
        return handler != null ? handler.getStage(world, pos, state) : 0;
    }

    /** Pushes the stage to each infested (non-parasite) neighbour. */
    public static void propagatePurify(World world, BlockPos center, int stage) {
        for (EnumFacing facing : EnumFacing.values()) {
            BlockPos pos = center.func_177972_a(facing);
            IBlockState state = world.func_180495_p(pos);
            IInfectionHandler handler = getInfectedHandler(world, pos, state);
            if (handler == null || handler.isParasite(world, pos, state)) {
                continue;
            }
            updateStage(handler, world, pos, state, stage);
        }
    }

    /** Purifies the infested (non-parasite) blocks in a box around a position. */
    public static void purifyArea(World world, double x, int y, double z, int range, int rangeY) {
        // The box spans (2*range+1) x (2*rangeY+1) x (2*range+1) positions: range 2 and rangeY 1
        // give 5*3*5 = 75.
        for (int dx = -range; dx <= range; dx++) {
            for (int dz = -range; dz <= range; dz++) {
                for (int dy = -rangeY; dy <= rangeY; dy++) {
                    BlockPos pos = new BlockPos(x + dx, y + dy, z + dz);
                    IBlockState state = world.func_180495_p(pos);
                    IInfectionHandler handler = getInfectedHandler(world, pos, state);
                    if (handler == null || handler.isParasite(world, pos, state)) {
                        continue;
                    }
                    // Every infested block in range is forced to FULL_PURIFY_STAGE, whatever its
                    // stage; parasites are left alone.
                    startPurify(handler, world, pos, state);
                }
            }
        }
    }

    /** Evolution progress + kill-count side effects of a new infection. */
    public static void addConversionPoints(World world, boolean biome) {
        if (biome) {
            ParasiteEventWorld.blockParasiteCount++;
        } else {
            ParasiteEventWorld.blockInfestedCount++;
        }
        // Evolution points are added once per conversion, and only when SRP evolution is on and
        // EvolutionPoints allows it.
        if (SRPConfigSystems.useEvolution && EvolutionPoints.allow()) {
            SRPSaveData.get(world).setTotalKills(
                    world.field_73011_w.getDimension(), SRPConfigSystems.valueBlock, true, world, true);
        }
    }

    private static void startPurify(IInfectionHandler handler, World world, BlockPos pos, IBlockState state) {
        // FULL_PURIFY_STAGE is at least PURIFY_STAGE, so OreHandler restores the ore at once. The
        // block event then uses the block from before purifying.
        handler.setStage(world, pos, state, FULL_PURIFY_STAGE);
        world.func_175654_a(pos, state.func_177230_c(), 40, 5);
    }

    /**
     * Purifying stages (>= 4) apply only to blocks at stage <= 1 or when
     * forced with FULL_PURIFY_STAGE, and fire a block event; rock stages
     * (2-3) only ever raise the current stage.
     */
    private static void updateStage(IInfectionHandler handler, World world, BlockPos pos,
                                    IBlockState state, int stage) {
        int current = handler.getStage(world, pos, state);
        // Examples: a block at stage 1 given 4 purifies, while a block at 3 given 4 does not. A
        // block at 2 given 3 is raised, while a block at 3 given 2 stays at 3.
        if (stage >= PURIFY_STAGE) {
            if (current <= 1 || stage == FULL_PURIFY_STAGE) {
                handler.setStage(world, pos, state, stage);
                world.func_175654_a(pos, state.func_177230_c(), 40, 5);
            }
        } else if (current < stage && stage < PURIFY_STAGE && stage >= MIN_ROCK_STAGE) {
            handler.setStage(world, pos, state, stage);
        }
    }

    /** SRP's own infestation filter chain, for arbitrary states. */
    private static boolean passesSrpChecks(World world, BlockPos pos, IBlockState base, @Nullable String extraName,
                                           String[] blackList, boolean whiteList, float maxHardness) {
        float hardness = base.func_185887_b(world, pos);
        // Negative hardness and hardness above maxHardness are rejected.
        if (hardness > maxHardness || hardness < 0) {
            return false;
        }
        ResourceLocation id = base.func_177230_c().getRegistryName();
        // A true result from checkName means the block is filtered out; a block without a registry
        // name is always rejected.
        if (id == null || ParasiteEventEntity.checkName(id.toString(), blackList, whiteList)) {
            return false;
        }
        // An optional extra name is also checked against the blacklist
        // (skipped in whitelist mode).
        return extraName == null || whiteList
                || !ParasiteEventEntity.checkName(extraName, blackList, false);
    }
}
