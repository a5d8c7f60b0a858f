// Stand-in for Minecraft 1.12.2's net.minecraft.block.properties.PropertyBool (only what the mod calls).
package net.minecraft.block.properties;

import java.util.Collection;

import com.google.common.collect.ImmutableSet;

/** A true/false property. */
public class PropertyBool extends PropertyHelper<Boolean> {

    private final ImmutableSet<Boolean> allowedValues = ImmutableSet.of(true, false);

    protected PropertyBool(String name) {
        super(name, Boolean.class);
    }

    @Override
    public Collection<Boolean> func_177700_c() {
        return allowedValues;
    }

    /** create */
    public static PropertyBool func_177716_a(String name) {
        return new PropertyBool(name);
    }

    /**
     * Unlike the game's PropertyBool, there is no parseValue to turn a string back into true or
     * false.
     */
    @Override
    public String func_177702_a(Boolean value) {
        return value.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof PropertyBool && super.equals(other)
                && allowedValues.equals(((PropertyBool) other).allowedValues);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + allowedValues.hashCode();
    }
}
