// Stand-in for Forge 1.12.2's net.minecraftforge.registries.IForgeRegistry.
package net.minecraftforge.registries;

import java.util.Collection;

/** A registry of entries keyed by registry name. */
public interface IForgeRegistry<V extends IForgeRegistryEntry<V>> extends Iterable<V> {

    Class<V> getRegistrySuperType();

    void register(V value);

    Collection<V> getValuesCollection();
}
