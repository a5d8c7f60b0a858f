// Stand-in for Minecraft 1.12.2's net.minecraft.util.ObjectIntIdentityMap (only what the mod calls).
package net.minecraft.util;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import com.google.common.collect.Iterators;

/** Objects mapped to int ids by identity, with lookup both ways (e.g. Block.BLOCK_STATE_IDS). */
public class ObjectIntIdentityMap<T> implements Iterable<T> {

    private final IdentityHashMap<T, Integer> identityMap;
    private final List<T> objectList;

    public ObjectIntIdentityMap() {
        this(512);
    }

    public ObjectIntIdentityMap(int expectedSize) {
        this.identityMap = new IdentityHashMap<>(expectedSize);
        this.objectList = new ArrayList<>(expectedSize);
    }

    /** put: maps key to value; the id's reverse lookup gives the key put last. */
    public void func_148746_a(T key, int value) {
        identityMap.put(key, value);
        while (objectList.size() <= value) {
            objectList.add(null);
        }
        objectList.set(value, key);
    }

    /** get: the id of key, or -1. */
    public int func_148747_b(T key) {
        Integer id = identityMap.get(key);
        return id == null ? -1 : id;
    }

    /** getByValue: the object with this id, or null. */
    @Nullable
    public final T func_148745_a(int value) {
        return value >= 0 && value < objectList.size() ? objectList.get(value) : null;
    }

    /** One past the highest id in use. */
    public int idLimit() {
        return objectList.size();
    }

    @Override
    public Iterator<T> iterator() {
        return Iterators.filter(objectList.iterator(), Objects::nonNull);
    }
}
