/*
 * Adds the IInfectableShape state to ArchitectureCraft's TileShape. The base state reads and
 * writes TileShape's own field, while the original state and the stage live in two added fields.
 * Those two fields are appended to the tile's NBT after TileShape writes its own data, and read
 * back after TileShape reads, so they persist with the tile. BlockShapeMixin asks this tile
 * whether it is infected when deciding drops.
 */
package com.ixdelio.infactionoverhaul.compatmixin.architecturecraft;

import com.elytradev.architecture.common.tile.TileShape;
import com.ixdelio.infactionoverhaul.compat.architecturecraft.IInfectableShape;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds the {@link IInfectableShape} infection fields to ArchitectureCraft's
 * {@link TileShape} and round-trips them through NBT.
 */
@Mixin(value = TileShape.class, remap = false)
public abstract class TileShapeMixin implements IInfectableShape {

    /**
     * The keys carry the mod's namespace prefix so they cannot clash with keys TileShape writes
     * into the same compound.
     */
    @Unique
    private static final String TAG_ORIGINAL = "infactionoverhaul:Original";
    @Unique
    private static final String TAG_ORIGINAL_META = "infactionoverhaul:OriginalMeta";
    @Unique
    private static final String TAG_STAGE = "infactionoverhaul:Stage";

    /**
     * Aliases TileShape's own field, so setBase changes the state the shape tile itself uses.
     */
    @Shadow
    private IBlockState baseBlockState;

    @Unique
    @Nullable
    private IBlockState infactionoverhaul$original;

    /**
     * Zero until it is set or read from NBT; a missing stage tag also reads as zero.
     */
    @Unique
    private int infactionoverhaul$stage;

    @Override
    public IBlockState infactionoverhaul$getBase() {
        return baseBlockState;
    }

    @Override
    public void infactionoverhaul$setBase(IBlockState base) {
        baseBlockState = base;
    }

    @Override
    @Nullable
    public IBlockState infactionoverhaul$getOriginal() {
        return infactionoverhaul$original;
    }

    @Override
    public void infactionoverhaul$setOriginal(@Nullable IBlockState original) {
        infactionoverhaul$original = original;
    }

    @Override
    public int infactionoverhaul$getStage() {
        return infactionoverhaul$stage;
    }

    @Override
    public void infactionoverhaul$setStage(int stage) {
        infactionoverhaul$stage = stage;
    }

    // ---- NBT -----------------------------------------------------------------

    @Inject(method = {"readFromNBT", "func_145839_a"}, at = @At("TAIL"))
    private void infactionoverhaul$readInfection(NBTTagCompound nbt, CallbackInfo ci) {
        // Cleared first so that a tile read into again does not keep an original from earlier data
        // when the new compound has none.
        infactionoverhaul$original = null;
        infactionoverhaul$stage = nbt.func_74762_e(TAG_STAGE);
        if (nbt.func_74764_b(TAG_ORIGINAL)) {
            Block block = Block.field_149771_c.func_82594_a(new ResourceLocation(nbt.func_74779_i(TAG_ORIGINAL)));
            // A block equal to this Blocks constant is not kept, and original stays null.
            if (block != Blocks.field_150350_a) {
                infactionoverhaul$original = block.func_176203_a(nbt.func_74762_e(TAG_ORIGINAL_META));
            }
        }
    }

    @Inject(method = {"writeToNBT", "func_189515_b"}, at = @At("TAIL"))
    private void infactionoverhaul$writeInfection(NBTTagCompound nbt, CallbackInfoReturnable<NBTTagCompound> cir) {
        IBlockState original = infactionoverhaul$original;
        // Stage is written only together with an original. A node with stage 3 but no original
        // saves no tags, and reads back as stage 0 with a null original.
        if (original == null || original.func_177230_c().getRegistryName() == null) {
            return;
        }
        nbt.func_74778_a(TAG_ORIGINAL, original.func_177230_c().getRegistryName().toString());
        // readInfection rebuilds the state from this block and this integer, so the pair must
        // round-trip through the same block's conversions.
        nbt.func_74768_a(TAG_ORIGINAL_META, original.func_177230_c().func_176201_c(original));
        nbt.func_74768_a(TAG_STAGE, infactionoverhaul$stage);
    }
}
