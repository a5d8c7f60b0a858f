// Stand-in for Minecraft 1.12.2's net.minecraft.util.registry.RegistrySimple (only what the mod calls).
package net.minecraft.util.registry;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

/** A registry backed by an insertion-ordered map. */
public class RegistrySimple<K, V> implements IRegistry<K, V> {

    /** registryObjects */
    protected final Map<K, V> field_82596_a = new LinkedHashMap<>();

    @Nullable
    @Override
    public V func_82594_a(@Nullable K name) {
        return field_82596_a.get(name);
    }

    @Override
    public void func_82595_a(K key, V value) {
        Objects.requireNonNull(key);
        Objects.requireNonNull(value);
        field_82596_a.put(key, value);
    }

    @Override
    public Set<K> func_148742_b() {
        return Collections.unmodifiableSet(field_82596_a.keySet());
    }

    /** containsKey */
    public boolean func_148741_d(K key) {
        return field_82596_a.containsKey(key);
    }

    @Override
    public Iterator<V> iterator() {
        // Insertion order here, from the LinkedHashMap; vanilla's HashMap-backed registry gives no
        // defined order.
        return field_82596_a.values().iterator();
    }
}
