package com.ixdelio.infactionoverhaul.infection;

import com.ixdelio.infactionoverhaul.IOConfig;
import com.ixdelio.infactionoverhaul.init.IOBlocks;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockSlab;
import net.minecraft.block.BlockStairs;
import net.minecraft.block.BlockStoneSlab;
import net.minecraft.block.BlockWall;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;

/**
 * The three variant shapes that can be transformed: stairs, slabs and walls.
 *
 * Each kind owns the infected counterpart per texture. Treatment works in reverse: a variant
 * never maps back to its origin block but to a neutral cobblestone block of the same kind.
 */
public enum VariantKind
{

    /**
     * Walls, stairs and slabs share one treatment rule: fallback depends only on the kind, never
     * on the texture of the infected block.
     */
    STAIRS("stairs")
    {

        @Override
        public boolean isEnabled()
        {
            return IOConfig.infestStairs;
        }

        @Override
        protected IBlockState copyShape(IBlockState from, IBlockState to)
        {
            // Each copy works on the result of the one before. A property missing on either state
            // is skipped, so stairs whose property set differs still convert.
            to = VariantKind.copy(to, from, BlockStairs.field_176309_a);
            return VariantKind.copy(to, from, BlockStairs.field_176308_b);
        }

        @Override
        public IBlockState fallback(IBlockState current)
        {
            // The shape of current is carried onto the cobblestone stairs state, so treating a
            // block keeps its facing and half.
            return copyShape(current, Blocks.field_150446_ar.func_176223_P());
        }
    },

    SLAB("slab")
    {

        @Override
        public boolean isEnabled()
        {
            return IOConfig.infestSlabs;
        }

        @Override
        protected IBlockState copyShape(IBlockState from, IBlockState to)
        {
            return VariantKind.copy(to, from, BlockSlab.field_176554_a);
        }

        @Override
        public IBlockState fallback(IBlockState current)
        {
            // The stone slab type is fixed to COBBLESTONE first. copyShape then carries only the
            // half of current across.
            return copyShape(current, Blocks.field_150333_U.func_176223_P()
                                                       .func_177226_a(BlockStoneSlab.field_176556_M,
                                                                      BlockStoneSlab.EnumType.COBBLESTONE));
        }
    },

    WALL("wall")
    {

        @Override
        public boolean isEnabled()
        {
            return IOConfig.infestWalls;
        }

        @Override
        protected IBlockState copyShape(IBlockState from, IBlockState to)
        {
            // Nothing is copied for walls; the infected default state is used as is
            return to;
        }

        @Override
        public IBlockState fallback(IBlockState current)
        {
            // Walls carry no shape, so current is ignored and the same state comes back for every
            // wall.
            return Blocks.field_150463_bK.func_176223_P();
        }
    },

    ;

    private final String name;

    VariantKind(String name)
    {
        this.name = name;
    }

    /**
     * @return The name of this variant kind
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * @return True if this variant kind is enabled in the config
     */
    public abstract boolean isEnabled();

    /**
     * Copies the transferable properties from one state onto a state of this kind.
     *
     * @param from  The state to read the properties from
     * @param to  The infected state of this kind
     * @return The combined state
     */
    protected abstract IBlockState copyShape(IBlockState from, IBlockState to);

    /**
     * @param current  A state of this kind
     * @return The cobblestone state used when a block converts back
     */
    public abstract IBlockState fallback(IBlockState current);

    /**
     * @param texture  A texture kind
     * @return The infected block of this kind for the given texture
     */
    public Block getBlock(InfectedTexture texture)
    {
        return IOBlocks.get(this, texture);
    }

    /**
     * Maps the original block to its infected counterpart, preserving the shape.
     *
     * @param from  The state to read the shape from
     * @param texture  The texture of the counterpart
     * @return The infected state
     */
    public IBlockState toInfected(IBlockState from, InfectedTexture texture)
    {
        // This starts from the infected block's default state, so any property copyShape does not
        // carry keeps its default.
        return this.copyShape(from, this.getBlock(texture).func_176223_P());
    }

    /**
     * @param block  A block
     * @return The variant kind of the block or null for regular blocks
     */
    @Nullable
    public static VariantKind of(Block block)
    {
        if (block instanceof BlockStairs)
        {
            return STAIRS;
        }
        // A slab for which func_176552_j returns true gets no kind and yields null, so it is
        // handled like a regular block.
        if (block instanceof BlockSlab && !((BlockSlab) block).func_176552_j())
        {
            return SLAB;
        }
        if (block instanceof BlockWall)
        {
            return WALL;
        }
        return null;
    }

    /**
     * Copies a property only if both states have it.
     */
    private static <T extends Comparable<T>> IBlockState copy(IBlockState to, IBlockState from,
                                                              IProperty<T> property)
    {
        // Both states are checked so a property absent on either side is left alone rather than
        // applied.
        if (from.func_177227_a().contains(property) && to.func_177227_a().contains(property))
        {
            return to.func_177226_a(property, from.func_177229_b(property));
        }
        return to;
    }
}
