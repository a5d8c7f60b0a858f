package com.ixdelio.infactionoverhaul.mixin;

import com.dhanantry.scapeandrunparasites.block.BlockBiomePurifier;
import com.ixdelio.infactionoverhaul.compat.SRPMixinsCompat;
import com.ixdelio.infactionoverhaul.infection.VariantInfection;

import java.util.Random;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Loader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Purifies infected variant blocks around a biome purifier on every tick and when it is placed.
 */
@Mixin(value = BlockBiomePurifier.class, remap = false, priority = 1500)
@SuppressWarnings("deprecation")
public abstract class BlockBiomePurifierMixin
{

    /**
     * The same value is passed for both ranges, so the purifier clears 5 across and 5 up and down
     * on each tick.
     */
    private static final int RANGE = 5;

    /**
     * The hook runs at RETURN, after the purifier's own tick work. Both method names are listed
     * because remap is false.
     */
    @Inject(method = {"updateTick", "func_180650_b"}, at = @At("RETURN"))
    private void infactionoverhaul$purifyVariants(World world, BlockPos pos, IBlockState state,
                                                  Random rand, CallbackInfo ci)
    {
        // Purifying happens only when both checks pass. Otherwise this tick does nothing extra.
        if (!world.field_72995_K && world.func_175697_a(pos, 3))
        {
            VariantInfection.purifyArea(world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(),
                                        RANGE, RANGE);
        }
    }

    /**
     * require = 0 lets loading go on when neither name matches. In that case placing a purifier
     * simply skips the variant purify, as it does without SRPMixins, whose setting the range is.
     */
    @Inject(method = {"onBlockPlacedBy", "func_180633_a"}, at = @At("HEAD"), require = 0)
    private void infactionoverhaul$purifyVariantsOnPlace(World world, BlockPos pos, IBlockState state,
                                                         EntityLivingBase placer, ItemStack stack,
                                                         CallbackInfo ci)
    {
        if (!world.field_72995_K && Loader.isModLoaded("srpmixins"))
        {
            int range = SRPMixinsCompat.getPurifierReversionRange();
            // The second range is twice the first, so a reversion range of 8 purifies 8 across and
            // 16 vertically.
            VariantInfection.purifyArea(world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(),
                                        range, range * 2);
        }
    }
}
