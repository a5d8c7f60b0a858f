// Stand-in for Minecraft 1.12.2's net.minecraft.util.registry.IRegistry (only what the mod calls).
package net.minecraft.util.registry;

import java.util.Set;

import javax.annotation.Nullable;

/** A key-to-value registry. */
public interface IRegistry<K, V> extends Iterable<V> {

    /** getObject */
    @Nullable
    V func_82594_a(@Nullable K name);

    /** putObject */
    void func_82595_a(K key, V value);

    /** getKeys */
    Set<K> func_148742_b();
}
