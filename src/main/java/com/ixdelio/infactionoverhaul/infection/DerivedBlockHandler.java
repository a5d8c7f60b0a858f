/*
 * Handles infection for plain blocks that have an infested variant block. Infecting swaps the
 * block for the variant that VariantKind builds for the chosen texture, and restoring swaps it
 * back. An infected node is recognised from its block alone: any block implementing
 * IInfestedVariant. The original state and the stage are kept per position in InfectionStorage, so
 * reading or changing them goes through that store. isParasite and restore expect states that
 * isInfected accepts.
 */
package com.ixdelio.infactionoverhaul.infection;

import com.ixdelio.infactionoverhaul.block.IInfestedVariant;
import com.ixdelio.infactionoverhaul.storage.InfectionChunkData;
import com.ixdelio.infactionoverhaul.storage.InfectionStorage;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * {@link IInfectionHandler} for blocks with an infested variant ({@link VariantKind}).
 * The original block and stage are kept in {@link InfectionStorage}.
 */
public final class DerivedBlockHandler implements IInfectionHandler {

    /**
     * A single shared instance; the class holds no per-world state, since all node data lives in
     * InfectionStorage.
     */
    public static final DerivedBlockHandler INSTANCE = new DerivedBlockHandler();

    /** SRP's own blocks are never infectable bases here. */
    private static final String SRP_NAMESPACE = "srparasites";

    private DerivedBlockHandler() {
    }

    @Override
    public boolean isInfected(World world, BlockPos pos, IBlockState state) {
        return state.func_177230_c() instanceof IInfestedVariant;
    }

    @Override
    public boolean isParasite(World world, BlockPos pos, IBlockState state) {
        // Throws ClassCastException for a block that is not an IInfestedVariant.
        return ((IInfestedVariant) state.func_177230_c()).isParasite();
    }

    @Override
    @Nullable
    public IBlockState getInfectableBase(World world, BlockPos pos, IBlockState state) {
        Block block = state.func_177230_c();
        VariantKind kind = VariantKind.of(block);
        // A block with no kind, or with a kind that is switched off, is never infectable here.
        if (kind == null || !kind.isEnabled()) {
            return null;
        }
        ResourceLocation id = block.getRegistryName();
        // Only registered, non-SRP blocks without a tile entity qualify.
        boolean derived = (id != null && !SRP_NAMESPACE.equals(id.func_110624_b()))
                && !block.hasTileEntity(state);
        // Example: with an enabled kind, a block registered under srparasites, or one with a tile
        // entity, yields null. Any other registered block returns its state unchanged.
        return derived ? state : null;
    }

    @Override
    @Nullable
    public IBlockState getOriginal(World world, BlockPos pos, IBlockState state) {
        InfectionChunkData.Entry entry = InfectionStorage.get(world, pos);
        // No stored entry means no recorded original; getStage likewise falls back to 0.
        return entry != null ? entry.original : null;
    }

    @Override
    public int getStage(World world, BlockPos pos, IBlockState state) {
        InfectionChunkData.Entry entry = InfectionStorage.get(world, pos);
        return entry != null ? entry.stage : 0;
    }

    @Override
    public void setStage(World world, BlockPos pos, IBlockState state, int stage) {
        InfectionStorage.setStage(world, pos, stage);
    }

    @Override
    public void applyInfection(World world, BlockPos pos, IBlockState state, InfectedTexture texture,
                               @Nullable IBlockState original, int stage) {
        Block block = state.func_177230_c();
        // An already infested block keeps its own kind, so reinfecting it with another texture
        // still resolves. Otherwise the kind comes from the plain block.
        VariantKind kind = block instanceof IInfestedVariant
                ? ((IInfestedVariant) block).getKind() : VariantKind.of(block);
        if (kind == null) {
            return;
        }
        // The world is changed before the entry is stored. When no kind resolves, neither the
        // block nor InfectionStorage is touched.
        world.func_175656_a(pos, kind.toInfected(state, texture));
        InfectionStorage.put(world, pos, original, stage);
    }

    @Override
    public void restore(World world, BlockPos pos, IBlockState state) {
        IBlockState original = getOriginal(world, pos, state);
        if (original == null) {
            // Without a stored original the kind's fallback state is used, so a node with no entry
            // is still replaced.
            original = ((IInfestedVariant) state.func_177230_c()).getKind().fallback(state);
        }
        world.func_175656_a(pos, original);
    }
}
