// Stand-in for Minecraft 1.12.2's net.minecraft.block.properties.PropertyHelper (only what the mod calls).
package net.minecraft.block.properties;

import com.google.common.base.MoreObjects;

/** Base of the properties: equal by name and value class. */
public abstract class PropertyHelper<T extends Comparable<T>> implements IProperty<T> {

    private final Class<T> valueClass;
    private final String name;

    protected PropertyHelper(String name, Class<T> valueClass) {
        this.valueClass = valueClass;
        this.name = name;
    }

    @Override
    public String func_177701_a() {
        return name;
    }

    @Override
    public Class<T> func_177699_b() {
        return valueClass;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("name", name).add("clazz", valueClass)
                .add("values", func_177700_c()).toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PropertyHelper)) return false;
        PropertyHelper<?> property = (PropertyHelper<?>) other;
        return valueClass.equals(property.valueClass) && name.equals(property.name);
    }

    @Override
    public int hashCode() {
        return 31 * valueClass.hashCode() + name.hashCode();
    }
}
