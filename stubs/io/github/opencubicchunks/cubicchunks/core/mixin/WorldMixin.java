// Stand-in for Cubic Chunks' mixin into World (a world answers ICubicWorld and has no height limit).
package io.github.opencubicchunks.cubicchunks.core.mixin;

import io.github.opencubicchunks.cubicchunks.api.world.ICube;
import io.github.opencubicchunks.cubicchunks.api.world.ICubeProvider;
import io.github.opencubicchunks.cubicchunks.api.world.ICubicWorld;
import io.github.opencubicchunks.cubicchunks.core.CubeCache;
import io.github.opencubicchunks.cubicchunks.core.ICubicColumn;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Every world is cubic: blocks at any y, and "area loaded" means its cubes are loaded. */
@Mixin(value = World.class, remap = false)
public abstract class WorldMixin implements ICubicWorld {

    @Unique
    private CubeCache cubicchunks$cubeCache;

    @Shadow
    public abstract Chunk func_72964_e(int x, int z);

    /**
     * True for every world in this stub, whereas Cubic Chunks answers true only for worlds created
     * as cubic.
     */
    @Override
    public boolean isCubicWorld() {
        return true;
    }

    @Override
    public ICubeProvider getCubeCache() {
        if (cubicchunks$cubeCache == null) {
            cubicchunks$cubeCache = new CubeCache((World) (Object) this);
        }
        return cubicchunks$cubeCache;
    }

    @Override
    public ICube getCubeFromCubeCoords(int cubeX, int cubeY, int cubeZ) {
        return ((ICubicColumn) func_72964_e(cubeX, cubeZ)).cubicchunks$loadCube(cubeY);
    }

    /**
     * There is no build height at all here, whereas Cubic Chunks keeps a minimum and maximum
     * height for each cubic world.
     */
    @Inject(method = "func_189509_E", at = @At("HEAD"), cancellable = true)
    private void cubicchunks$noHeightLimit(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(false);
    }

    @Inject(method = "func_175648_a", at = @At("HEAD"), cancellable = true)
    private void cubicchunks$isAreaLoaded(BlockPos center, int radius, boolean allowEmpty,
                                          CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(CubeCache.isAreaLoaded((World) (Object) this, center, radius));
    }
}
