// Stand-in for Minecraft 1.12.2's net.minecraft.block.properties.PropertyInteger (only what the mod calls).
package net.minecraft.block.properties;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import com.google.common.collect.ImmutableSet;

/** An int property over min..max inclusive. */
public class PropertyInteger extends PropertyHelper<Integer> {

    private final ImmutableSet<Integer> allowedValues;

    protected PropertyInteger(String name, int min, int max) {
        super(name, Integer.class);
        Set<Integer> values = new LinkedHashSet<>();
        // Bounds go unchecked, so a negative min or a max not above min is accepted; Minecraft
        // throws IllegalArgumentException for both.
        for (int i = min; i <= max; i++) {
            values.add(i);
        }
        this.allowedValues = ImmutableSet.copyOf(values);
    }

    @Override
    public Collection<Integer> func_177700_c() {
        return allowedValues;
    }

    @Override
    public String func_177702_a(Integer value) {
        return value.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof PropertyInteger && super.equals(other)
                && allowedValues.equals(((PropertyInteger) other).allowedValues);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + allowedValues.hashCode();
    }

    /** create */
    public static PropertyInteger func_177719_a(String name, int min, int max) {
        return new PropertyInteger(name, min, max);
    }
}
