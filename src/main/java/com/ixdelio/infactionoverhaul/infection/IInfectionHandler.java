package com.ixdelio.infactionoverhaul.infection;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The family-specific half of infection: how a block is recognised as infected
 * or infectable, where its original block and stage are kept, and how it is
 * infected and restored.
 */
public interface IInfectionHandler {

    /** True if this block is currently an infected node. */
    boolean isInfected(World world, BlockPos pos, IBlockState state);

    /**
     * {@code state} if its block is an infectable that can currently be infected,
     * else null.
     */
    @Nullable
    IBlockState getInfectableBase(World world, BlockPos pos, IBlockState state);

    /**
     * Whether this infected node is a <em>parasite</em> node as opposed to an
     * <em>infested</em> one.
     */
    boolean isParasite(World world, BlockPos pos, IBlockState state);

    /** An additional registry name for this state; none by default. */
    @Nullable
    default String getExtraRegistryName(IBlockState state) {
        // Handlers that need no extra name keep this default of null.
        return null;
    }

    /**
     * The recorded original block this infection would restore to, or null if
     * nothing is recorded.
     */
    @Nullable
    IBlockState getOriginal(World world, BlockPos pos, IBlockState state);

    /** This node's stage. */
    int getStage(World world, BlockPos pos, IBlockState state);

    /** Write this node's stage. */
    void setStage(World world, BlockPos pos, IBlockState state, int stage);

    /**
     * Write the infected form of {@code state} in the given {@link InfectedTexture},
     * recording {@code original} and {@code stage} for the node.
     */
    void applyInfection(World world, BlockPos pos, IBlockState state, InfectedTexture texture,
                        @Nullable IBlockState original, int stage);

    /** Cure this node back to its original block. */
    void restore(World world, BlockPos pos, IBlockState state);
}
