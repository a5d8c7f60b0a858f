// Stand-in for Minecraft 1.12.2's net.minecraft.util.registry.RegistryNamespaced (only what the mod calls).
package net.minecraft.util.registry;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.ObjectIntIdentityMap;

/** A registry whose entries also have int ids; iteration is in id order. */
public class RegistryNamespaced<K, V> extends RegistrySimple<K, V> {

    /** underlyingIntegerMap */
    protected final ObjectIntIdentityMap<V> field_148759_a = new ObjectIntIdentityMap<>(256);
    /** inverseObjectRegistry */
    protected final Map<V, K> field_148758_b = new IdentityHashMap<>();

    /** register: puts value under key and id. */
    public void func_177775_a(int id, K key, V value) {
        field_148759_a.func_148746_a(value, id);
        func_82595_a(key, value);
    }

    @Override
    public void func_82595_a(K key, V value) {
        super.func_82595_a(key, value);
        field_148758_b.put(value, key);
    }

    /** getNameForObject */
    @Nullable
    public K func_177774_c(V value) {
        return field_148758_b.get(value);
    }

    /** getIDForObject: the id, or -1. */
    public int func_148757_b(@Nullable V value) {
        return field_148759_a.func_148747_b(value);
    }

    /** getObjectById */
    @Nullable
    public V func_148754_a(int id) {
        return field_148759_a.func_148745_a(id);
    }

    @Override
    public Iterator<V> iterator() {
        return field_148759_a.iterator();
    }
}
