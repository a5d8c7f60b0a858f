/*
 * Hooks ArchitectureCraft's BlockShape into infection. A constructor hook sets a flag on each
 * shape block. Three block callbacks forward to the VariantBlockLogic methods of the same name,
 * with the shape block as the subject. A drop hook reads the infected flag from the tile entity,
 * which TileShapeMixin supplies.
 */
package com.ixdelio.infactionoverhaul.compatmixin.architecturecraft;

import com.elytradev.architecture.common.block.BlockShape;
import com.ixdelio.infactionoverhaul.block.VariantBlockLogic;
import com.ixdelio.infactionoverhaul.compat.architecturecraft.IInfectableShape;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives ArchitectureCraft's shape blocks a random tick, and stops them dropping
 * anything once they have been infected. The tick and walk hooks defer to
 * {@link VariantBlockLogic}.
 */
@Mixin(value = BlockShape.class, remap = false)
public abstract class BlockShapeMixin extends Block {

    /**
     * Needed only because the mixin extends Block; the mixin class itself is never constructed, so
     * this body does not run.
     */
    protected BlockShapeMixin(Material material) {
        super(material);
    }

    /**
     * Runs at the end of the BlockShape constructor, so every instance, including those of
     * subclasses that call it, gets the flag set.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void infactionoverhaul$enableRandomTick(CallbackInfo ci) {
        func_149675_a(true);
    }

    @Override
    public void func_180645_a(World worldIn, BlockPos pos, IBlockState state, Random random) {
        // Replaces the inherited method without calling super, so all random-tick behaviour for
        // shape blocks comes from VariantBlockLogic.
        VariantBlockLogic.randomTick(this, worldIn, pos, state, random);
    }

    public void func_180650_b(World worldIn, BlockPos pos, IBlockState state, Random rand) {
        VariantBlockLogic.updateTick(this, worldIn, pos, state, rand);
    }

    public void func_176199_a(World worldIn, BlockPos pos, Entity entityIn) {
        VariantBlockLogic.onEntityWalk(this, worldIn, pos, entityIn);
    }

    /**
     * An infected shape (see {@code TileShapeMixin}) drops nothing when broken.
     */
    @Inject(method = "getDropsFromTileEntity", at = @At("HEAD"), cancellable = true)
    private void infactionoverhaul$noInfectedDrops(IBlockAccess world, BlockPos pos, IBlockState state,
            TileEntity te, int fortune, CallbackInfoReturnable<List<ItemStack>> cir) {
        // The instanceof test also rejects a null tile entity. Setting the return value cancels
        // the original method, and a new list is returned on each call.
        if (te instanceof IInfectableShape && ((IInfectableShape) te).infactionoverhaul$isInfected()) {
            cir.setReturnValue(new ArrayList<>());
        }
    }
}
