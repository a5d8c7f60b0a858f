// Stand-in for SRP's com.dhanantry.scapeandrunparasites.world.SRPWorldData (only what the mod calls).
package com.dhanantry.scapeandrunparasites.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;

/**
 * SRP's parasite biome nodes of a world: parallel lists of x, y, z and age (in SRP days), saved in
 * the world's MapStorage. getNodes returns the live lists.
 */
public class SRPWorldData extends WorldSavedData {

    public static final String NAME = "srparasites_nodes";
    private static final String[] KEYS = {"x", "y", "z", "a"};

    private final List<List<Integer>> nodes = new ArrayList<>();

    public SRPWorldData(String name) {
        super(name);
        for (int i = 0; i < KEYS.length; i++) {
            nodes.add(new ArrayList<>());
        }
    }

    public static SRPWorldData get(World world) {
        MapStorage storage = world.getPerWorldStorage();
        SRPWorldData data = (SRPWorldData) storage.func_75742_a(SRPWorldData.class, NAME);
        if (data == null) {
            data = new SRPWorldData(NAME);
            storage.func_75745_a(NAME, data);
        }
        return data;
    }

    /** The live list of one coordinate ("x", "y", "z") or of the ages ("a"). */
    public List<Integer> getNodes(String key) {
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i].equals(key)) {
                return nodes.get(i);
            }
        }
        throw new IllegalArgumentException("Unknown node list " + key);
    }

    /** Registers a node at age 0 and returns its index (the existing index if already a node). */
    public int setNode(int x, int y, int z) {
        int index = indexOf(x, y, z);
        if (index >= 0) {
            return index;
        }
        getNodes("x").add(x);
        getNodes("y").add(y);
        getNodes("z").add(z);
        getNodes("a").add(0);
        func_76185_a();
        return getNodes("x").size() - 1;
    }

    public void removeNode(int x, int y, int z) {
        int index = indexOf(x, y, z);
        if (index >= 0) {
            for (List<Integer> list : nodes) {
                list.remove(index);
            }
            func_76185_a();
        }
    }

    /** How far (blocks) a node of size 1-3 spreads its biome; squared gives the square of it. */
    public int getDistanceSpreadByAge(int size, boolean squared) {
        int distance = 32 * Math.max(1, Math.min(3, size));
        return squared ? distance * distance : distance;
    }

    private int indexOf(int x, int y, int z) {
        for (int i = 0; i < getNodes("x").size(); i++) {
            if (getNodes("x").get(i) == x && getNodes("y").get(i) == y && getNodes("z").get(i) == z) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt) {
        for (int i = 0; i < KEYS.length; i++) {
            nodes.get(i).clear();
            for (int value : nbt.func_74759_k(KEYS[i])) {
                nodes.get(i).add(value);
            }
        }
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound nbt) {
        for (int i = 0; i < KEYS.length; i++) {
            nbt.func_74783_a(KEYS[i], nodes.get(i).stream().mapToInt(Integer::intValue).toArray());
        }
        return nbt;
    }
}
