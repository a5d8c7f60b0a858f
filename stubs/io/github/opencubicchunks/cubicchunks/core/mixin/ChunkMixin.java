// Stand-in for Cubic Chunks' mixin into Chunk (a chunk becomes a column of cubes at any height).
package io.github.opencubicchunks.cubicchunks.core.mixin;

import io.github.opencubicchunks.cubicchunks.core.Cube;
import io.github.opencubicchunks.cubicchunks.core.ICubicColumn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Blocks at any y: cubes 0-15 are the vanilla sections, the others live in a map (generated on first
 * use: stone below y 0, air above 255). Setting a block loads its cube.
 */
@Mixin(value = Chunk.class, remap = false)
public abstract class ChunkMixin implements ICubicColumn {

    @Unique
    private final Map<Integer, ExtendedBlockStorage> cubicchunks$extra = new HashMap<>();
    @Unique
    private final Map<Integer, Cube> cubicchunks$loaded = new HashMap<>();

    @Shadow
    public abstract ExtendedBlockStorage[] func_76587_i();

    @Override
    @Nullable
    public ExtendedBlockStorage cubicchunks$getStorage(int cubeY, boolean create) {
        if (cubeY >= 0 && cubeY < 16) {
            if (func_76587_i()[cubeY] == null && create) {
                func_76587_i()[cubeY] = new ExtendedBlockStorage(cubeY << 4, true);
            }
            return func_76587_i()[cubeY];
        }
        ExtendedBlockStorage storage = cubicchunks$extra.get(cubeY);
        if (storage == null && (create || cubeY < 0)) {
            storage = new ExtendedBlockStorage(cubeY << 4, true);
            // Cubes below y 0 are simply filled with stone in this stub, and those above 255 are
            // left as air, whereas Cubic Chunks has the world's cube generator fill new cubes.
            if (cubeY < 0) {
                IBlockState stone = Blocks.field_150348_b.func_176223_P();
                for (int i = 0; i < 4096; i++) {
                    storage.func_177484_a(i & 15, i >> 8, i >> 4 & 15, stone);
                }
            }
            cubicchunks$extra.put(cubeY, storage);
        }
        return storage;
    }

    @Override
    public Map<Integer, ExtendedBlockStorage> cubicchunks$extraStorages() {
        return cubicchunks$extra;
    }

    @Override
    public Cube cubicchunks$loadCube(int cubeY) {
        cubicchunks$getStorage(cubeY, false);
        return cubicchunks$loaded.computeIfAbsent(cubeY, y -> new Cube((Chunk) (Object) this, y));
    }

    @Override
    public void cubicchunks$unloadCube(int cubeY) {
        cubicchunks$loaded.remove(cubeY);
    }

    @Override
    @Nullable
    public Cube getLoadedCube(int cubeY) {
        return cubicchunks$loaded.get(cubeY);
    }

    @Override
    public Collection<Cube> getLoadedCubes() {
        return new ArrayList<>(cubicchunks$loaded.values());
    }

    @Inject(method = "func_186032_a", at = @At("HEAD"), cancellable = true)
    private void cubicchunks$getBlockState(int x, int y, int z, CallbackInfoReturnable<IBlockState> cir) {
        if (y < 0 || y >= 256) {
            ExtendedBlockStorage storage = cubicchunks$getStorage(y >> 4, false);
            cir.setReturnValue(storage == null ? Blocks.field_150350_a.func_176223_P()
                    : storage.func_177485_a(x & 15, y & 15, z & 15));
        }
    }

    /** Loads the cube; outside the vanilla height, sets the block as vanilla does inside it. */
    @Inject(method = "func_177436_a", at = @At("HEAD"), cancellable = true)
    private void cubicchunks$setBlockState(BlockPos pos, IBlockState state, CallbackInfoReturnable<IBlockState> cir) {
        int y = pos.func_177956_o();
        cubicchunks$loadCube(y >> 4);
        if (y < 0 || y >= 256) {
            cir.setReturnValue(((Chunk) (Object) this).setBlockStateIn(cubicchunks$getStorage(y >> 4, true), pos, state));
        }
    }
}
