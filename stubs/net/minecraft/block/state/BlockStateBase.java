// Stand-in for Minecraft 1.12.2's net.minecraft.block.state.BlockStateBase (only what the mod calls).
package net.minecraft.block.state;

import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;

/** Shared state behaviour: cycling and the text form {@code domain:name[prop=value,...]}. */
public abstract class BlockStateBase implements IBlockState {

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(Block.field_149771_c.func_177774_c(func_177230_c()));
        if (!func_177228_b().isEmpty()) {
            sb.append('[');
            boolean first = true;
            for (Map.Entry<IProperty<?>, Comparable<?>> entry : func_177228_b().entrySet()) {
                if (!first) sb.append(',');
                first = false;
                IProperty property = entry.getKey();
                sb.append(property.func_177701_a()).append('=').append(property.func_177702_a(entry.getValue()));
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
