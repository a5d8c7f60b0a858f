// Stand-in for Minecraft 1.12.2's net.minecraft.world.chunk.BlockStatePaletteHashMap (only what the mod calls).
package net.minecraft.world.chunk;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;

/** A palette of up to 2^bits states with an identity map for lookup (used for 5 to 8 bits). */
public class BlockStatePaletteHashMap implements IBlockStatePalette {

    private final Map<IBlockState, Integer> ids = new IdentityHashMap<>();
    private final List<IBlockState> states = new ArrayList<>();
    /** paletteResizer */
    private final IBlockStatePaletteResizer field_186047_b;
    /** bits */
    private final int field_186048_c;

    BlockStatePaletteHashMap(int bits, IBlockStatePaletteResizer resizer) {
        this.field_186048_c = bits;
        this.field_186047_b = resizer;
    }

    @Override
    public int func_186041_a(IBlockState state) {
        Integer id = ids.get(state);
        if (id != null) return id;
        if (states.size() < 1 << field_186048_c) {
            ids.put(state, states.size());
            states.add(state);
            return states.size() - 1;
        }
        return field_186047_b.func_186008_a(field_186048_c + 1, state);
    }

    @Nullable
    @Override
    public IBlockState func_186039_a(int id) {
        return id >= 0 && id < states.size() ? states.get(id) : null;
    }
}
