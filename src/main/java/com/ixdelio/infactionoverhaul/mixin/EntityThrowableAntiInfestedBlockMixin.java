/*
 * When the anti-infestation projectile impacts, this purifies infected variant blocks in a box
 * around it before the projectile's own impact logic runs, on the server only.
 */
package com.ixdelio.infactionoverhaul.mixin;

import com.dhanantry.scapeandrunparasites.entity.projectile.EntityThrowableAntiInfestedBlock;
import com.ixdelio.infactionoverhaul.infection.VariantInfection;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Purifies infected variants around the anti-infestation projectile when it hits something.
 */
@Mixin(value = EntityThrowableAntiInfestedBlock.class, remap = false, priority = 1500)
@SuppressWarnings("deprecation")
public abstract class EntityThrowableAntiInfestedBlockMixin
{

    /**
     * The horizontal reach is 7 and the vertical reach is 5; they are passed to purifyArea as its
     * last two arguments.
     */
    private static final int RANGE = 7;
    private static final int RANGE_Y = 5;

    @Inject(method = {"onImpact", "func_70184_a"}, at = @At("HEAD"))
    private void infactionoverhaul$purifyVariants(RayTraceResult result, CallbackInfo ci)
    {
        // The mixin is merged into the projectile at runtime, so this object is an Entity. Casting
        // through Object gets past the compile-time type.
        Entity self = (Entity) (Object) this;
        if (!self.field_70170_p.field_72995_K)
        {
            // Y is floored after adding 0.1. For example, posY 63.95 becomes 64, so a projectile
            // just below a block boundary counts as inside the block above.
            VariantInfection.purifyArea(self.field_70170_p, self.field_70165_t,
                                        MathHelper.func_76128_c(self.field_70163_u + 0.1), self.field_70161_v,
                                        RANGE, RANGE_Y);
        }
    }
}
