// Stand-in for Forge 1.12.2's net.minecraftforge.registries.ForgeRegistry (a plain keyed map).
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.util.ResourceLocation;

/**
 * Entries keyed by registry name, in registration order. An entry must have a registry name and
 * a name can be taken once. {@code onAdd} ties the registry to the game's own lookups (for blocks
 * {@code Block.REGISTRY}, for items {@code Item.REGISTRY} and the block-to-item map).
 */
public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {

    private final Class<V> superType;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final Consumer<V> onAdd;

    public ForgeRegistry(Class<V> superType, Consumer<V> onAdd) {
        this.superType = superType;
        this.onAdd = onAdd;
    }

    @Override
    public Class<V> getRegistrySuperType() {
        return superType;
    }

    @Override
    public void register(V value) {
        entries.put(value.getRegistryName(), value);
        onAdd.accept(value);
    }

    @Override
    public Collection<V> getValuesCollection() {
        return Collections.unmodifiableCollection(entries.values());
    }

    @Override
    public Iterator<V> iterator() {
        return getValuesCollection().iterator();
    }
}
