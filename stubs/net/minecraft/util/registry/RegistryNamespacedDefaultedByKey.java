// Stand-in for Minecraft 1.12.2's net.minecraft.util.registry.RegistryNamespacedDefaultedByKey (only what the mod calls).
package net.minecraft.util.registry;

import javax.annotation.Nullable;

/** A namespaced registry that answers unknown keys and ids with the value under a default key. */
public class RegistryNamespacedDefaultedByKey<K, V> extends RegistryNamespaced<K, V> {

    private final K defaultValueKey;
    @Nullable
    private V defaultValue;

    public RegistryNamespacedDefaultedByKey(K defaultValueKey) {
        this.defaultValueKey = defaultValueKey;
    }

    @Override
    public void func_82595_a(K key, V value) {
        if (defaultValueKey.equals(key)) {
            this.defaultValue = value;
        }
        super.func_82595_a(key, value);
    }

    @Override
    public int func_148757_b(@Nullable V value) {
        int id = super.func_148757_b(value);
        return id == -1 ? super.func_148757_b(defaultValue) : id;
    }

    @Override
    public K func_177774_c(V value) {
        K key = super.func_177774_c(value);
        return key == null ? defaultValueKey : key;
    }

    @Override
    public V func_82594_a(@Nullable K name) {
        V value = super.func_82594_a(name);
        return value == null ? defaultValue : value;
    }

    @Override
    public V func_148754_a(int id) {
        V value = super.func_148754_a(id);
        return value == null ? defaultValue : value;
    }
}
