// Stand-in for Minecraft 1.12.2's net.minecraft.block.properties.PropertyDirection (only what the mod calls).
package net.minecraft.block.properties;

import java.util.Arrays;
import java.util.Collection;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import net.minecraft.util.EnumFacing;

/** A facing property. */
public class PropertyDirection extends PropertyEnum<EnumFacing> {

    protected PropertyDirection(String name, Collection<EnumFacing> values) {
        super(name, EnumFacing.class, values);
    }

    /** create: the facings the filter accepts (e.g. EnumFacing.Plane.HORIZONTAL). */
    public static PropertyDirection func_177712_a(String name, Predicate<EnumFacing> filter) {
        return func_177713_a(name, Collections2.filter(Arrays.asList(EnumFacing.values()), filter));
    }

    /** create: the given facings. */
    public static PropertyDirection func_177713_a(String name, Collection<EnumFacing> values) {
        return new PropertyDirection(name, values);
    }
}
