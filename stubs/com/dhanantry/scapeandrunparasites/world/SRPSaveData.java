// Stand-in for SRP's com.dhanantry.scapeandrunparasites.world.SRPSaveData (only what the mod calls).
package com.dhanantry.scapeandrunparasites.world;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;

/** SRP's evolution points ("total kills") per dimension, saved in the world's MapStorage. */
public class SRPSaveData extends WorldSavedData {

    public static final String NAME = "srparasites_evolution";

    private final Map<Integer, Integer> totals = new TreeMap<>();

    public SRPSaveData(String name) {
        super(name);
    }

    public static SRPSaveData get(World world) {
        MapStorage storage = world.getPerWorldStorage();
        SRPSaveData data = (SRPSaveData) storage.func_75742_a(SRPSaveData.class, NAME);
        if (data == null) {
            data = new SRPSaveData(NAME);
            storage.func_75745_a(NAME, data);
        }
        return data;
    }

    public int getTotalKills(int dimension) {
        return totals.getOrDefault(dimension, 0);
    }

    /**
     * Adds points to the dimension's total (or sets it when add is false); the total never goes
     * below 0. Returns whether the total changed. canChangePhase is accepted for SRP's signature;
     * this stand-in has no evolution phases.
     */
    public boolean setTotalKills(int dimension, int points, boolean add, World world, boolean canChangePhase) {
        int before = getTotalKills(dimension);
        int after = Math.max(0, add ? before + points : points);
        totals.put(dimension, after);
        func_76185_a();
        return after != before;
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt) {
        int[] dims = nbt.func_74759_k("Dims");
        int[] values = nbt.func_74759_k("Totals");
        totals.clear();
        for (int i = 0; i < Math.min(dims.length, values.length); i++) {
            totals.put(dims[i], values[i]);
        }
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound nbt) {
        nbt.func_74783_a("Dims", totals.keySet().stream().mapToInt(Integer::intValue).toArray());
        nbt.func_74783_a("Totals", totals.values().stream().mapToInt(Integer::intValue).toArray());
        return nbt;
    }
}
