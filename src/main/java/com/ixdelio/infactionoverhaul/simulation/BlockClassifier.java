package com.ixdelio.infactionoverhaul.simulation;

import com.dhanantry.scapeandrunparasites.block.BlockInfestedRubble;
import com.dhanantry.scapeandrunparasites.block.BlockInfestedStain;
import com.dhanantry.scapeandrunparasites.init.SRPBlocks;
import com.dhanantry.scapeandrunparasites.util.config.SRPConfigSystems;
import com.ixdelio.infactionoverhaul.block.BlockInfestedModOre;
import com.ixdelio.infactionoverhaul.block.BlockParasiteOre;
import com.ixdelio.infactionoverhaul.block.IInfestedVariant;
import com.ixdelio.infactionoverhaul.infection.VariantInfection;
import com.ixdelio.infactionoverhaul.storage.InfectionChunkData;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

/**
 * Determines whether a block state can host an infection and, for infected blocks,
 * which kind of infection it carries. The answer is computed once per state and
 * cached; variant and tile-entity blocks are resolved per position on top of that.
 */
final class BlockClassifier {

    // Classification kinds. VARIANT and TILE are resolved per position; the other
    // kinds are final answers.
    static final int NOT_INFECTABLE = 0;
    /**
     * Kind values are part of the checks below: VARIANT and TILE must stay above BECKON_BASE + 3,
     * or isBeckon and isInfected would treat them as infected.
     */
    static final int INFECTABLE = 1;
    static final int BIOME = 2;
    static final int BECKON_BASE = 3;   // infested stage = BECKON_BASE + tier
    static final int VARIANT = 10;
    static final int TILE = 11;

    /**
     * Only kinds 4-6 pass. BECKON_BASE itself is never a beckon kind, because stage 0 always maps
     * to INFECTABLE.
     */
    static boolean isBeckon(int kind) { return kind > BECKON_BASE && kind <= BECKON_BASE + 3; }
    /** Beckon stage, 1-3, of a kind that {@link #isBeckon} accepted. */
    static int beckonStage(int kind) { return kind - BECKON_BASE; }

    /** Biome infection or any beckon stage. */
    static boolean isInfected(int kind) { return kind == BIOME || isBeckon(kind); }

    /**
     * Holds only per-state answers. VARIANT and TILE are cached as markers and resolved on every
     * call, so per-position data is never stored here.
     */
    private final ConcurrentHashMap<IBlockState, Integer> cache = new ConcurrentHashMap<>();

    /** Drops every cached kind. */
    void clearCache() { cache.clear(); }

    /**
     * Kind of a variant block from its stored stage: parasite variants are biome
     * infection, stages 1-3 map to the beckon kinds, any other stage is merely
     * infectable. A missing stage counts as stage 2.
     */
    static int variantKind(IBlockState state, @Nullable Integer stored) {
        if (state.func_177230_c() instanceof IInfestedVariant
                && ((IInfestedVariant) state.func_177230_c()).isParasite()) return BIOME;
        // A missing stage therefore yields BECKON_BASE + 2, which is 5.
        int stage = stored != null ? stored : 2;
        return stage >= 1 && stage <= 3 ? BECKON_BASE + stage : INFECTABLE;
    }

    /** The cached kind of a state, or null when it has not been computed yet. */
    @Nullable
    Integer cachedKind(IBlockState state) { return cache.get(state); }

    /** Resolves the kind of every state up front, so later lookups hit the cache. */
    void ensureKinds(World world, Collection<IBlockState> states) {
        for (IBlockState state : states) {
            cache.computeIfAbsent(state, s -> computeKind(world, s));
        }
    }

    /**
     * The kind of the block at a position, resolving variant and tile-entity
     * blocks from their per-position data.
     */
    int classify(World world, Chunk chunk, @Nullable InfectionChunkData variantData,
                 BlockPos pos, IBlockState state) {
        // Returns the same marker kinds that scan's cache lookups expect, resolving only VARIANT
        // and TILE further.
        int kind = cache.computeIfAbsent(state, s -> computeKind(world, s));
        if (kind == VARIANT) {
            InfectionChunkData.Entry entry = variantData != null ? variantData.get(pos) : null;
            return variantKind(state, entry != null ? entry.stage : null);
        }
        if (kind == TILE) return classifyTile(world, chunk, pos, state);
        return kind;
    }

    private static int computeKind(World world, IBlockState state) {
        Block block = state.func_177230_c();
        // The order matters here: variant and parasite-ore blocks are matched before the
        // tile-entity test. A variant that has a tile entity would otherwise be cached as TILE.
        if (block instanceof IInfestedVariant || block == SRPBlocks.InfestedOre
                || block instanceof BlockInfestedModOre) return VARIANT;
        if (block instanceof BlockParasiteOre) return BIOME;
        if (block.hasTileEntity(state)) return TILE;
        if (block == SRPBlocks.InfestedStain || block == SRPBlocks.InfestedRubble) {
            int stage = block == SRPBlocks.InfestedStain
                    ? state.func_177229_b(BlockInfestedStain.STAGE)
                    : state.func_177229_b(BlockInfestedRubble.STAGE);
            // Stage 2 gives kind 5. Stage 0, or any value outside 1-3, is only infectable.
            return stage >= 1 && stage <= 3 ? BECKON_BASE + stage : INFECTABLE;
        }
        if (block == SRPBlocks.InfestedTrunk) return BECKON_BASE + 2;
        if (block == SRPBlocks.ParasiteStain
                || block == SRPBlocks.ParasiteRubble
                || block == SRPBlocks.ParasiteTrunk
                || block == SRPBlocks.BloodyIce) return BIOME;
        // Only solid, non-liquid materials can be infected.
        Material material = state.func_185904_a();
        if (material == Material.field_151579_a || material.func_76224_d() || !material.func_76220_a()) return NOT_INFECTABLE;
        // Hardness is queried at the origin; a block that throws is not infectable.
        float hardness;
        // The result is cached for every position of this state, so no real position is available.
        // Negative hardness fails the range check below.
        try { hardness = block.func_176195_g(state, world, BlockPos.field_177992_a); }
        catch (RuntimeException e) { return NOT_INFECTABLE; }
        return hardness >= 0.0F && hardness <= SRPConfigSystems.rsBlockIMaxH
                ? INFECTABLE : NOT_INFECTABLE;
    }

    /**
     * Kind of a tile-entity block; {@link #NOT_INFECTABLE} when the tile is missing
     * or carries no infection.
     */
    static int classifyTile(World world, Chunk chunk, BlockPos pos, IBlockState state) {
        // CHECK only looks up an existing tile entity. A missing tile is not infectable.
        if (chunk.func_177424_a(pos, Chunk.EnumCreateEntityType.CHECK) == null) return NOT_INFECTABLE;
        if (VariantInfection.isInfested(world, pos, state)) {
            int stage = VariantInfection.getStage(world, pos, state);
            // Unlike computeKind, an out-of-range stage of an infested tile still counts as
            // infectable.
            return stage < 1 || stage > 3 ? INFECTABLE : BECKON_BASE + stage;
        }
        return VariantInfection.getInfectedHandler(world, pos, state) != null
                ? BIOME : NOT_INFECTABLE;
    }
}
