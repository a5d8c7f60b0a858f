// Stand-in for Minecraft 1.12.2's net.minecraft.block.state.BlockStateBase (only what the mod calls).
package net.minecraft.block.state;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;

/** Shared state behaviour: cycling and the text form {@code domain:name[prop=value,...]}. */
public abstract class BlockStateBase implements IBlockState {

    @Override
    public <T extends Comparable<T>> IBlockState func_177231_a(IProperty<T> property) {
        return func_177226_a(property, func_177232_a(property.func_177700_c(), func_177229_b(property)));
    }

    /** cyclePropertyValue: the value after current, wrapping to the first. */
    protected static <T> T func_177232_a(Collection<T> values, T current) {
        Iterator<T> iterator = values.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(current)) {
                return iterator.hasNext() ? iterator.next() : values.iterator().next();
            }
        }
        return iterator.next();
    }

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
