// Stand-in for Minecraft 1.12.2's net.minecraft.world.storage.MapStorage (only what the mod calls).
package net.minecraft.world.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Named {@link WorldSavedData} of a world, loaded on first request from {@code <dir>/<name>.dat}
 * (a compressed tag holding the data under "data") and written back by {@link #func_75744_a}
 * when marked dirty.
 */
public class MapStorage {

    private static final Logger LOGGER = LogManager.getLogger();

    private final File dataDir;
    private final Map<String, WorldSavedData> loadedDataMap = new HashMap<>();
    private final List<WorldSavedData> loadedDataList = new ArrayList<>();

    public MapStorage(File dataDir) {
        this.dataDir = dataDir;
    }

    /** getOrLoadData: the loaded data, or the data read from its file, or null when none exists. */
    @Nullable
    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> clazz, String name) {
        WorldSavedData data = this.loadedDataMap.get(name);
        if (data != null) {
            return data;
        }
        File file = new File(this.dataDir, name + ".dat");
        if (!file.isFile()) {
            return null;
        }
        try {
            data = clazz.getConstructor(String.class).newInstance(name);
            NBTTagCompound root;
            try (InputStream in = new FileInputStream(file)) {
                root = CompressedStreamTools.func_74796_a(in);
            }
            data.func_76184_a(root.func_74775_l("data"));
        } catch (Exception e) {
            LOGGER.error("Could not load saved data {}", name, e);
            return null;
        }
        this.loadedDataMap.put(name, data);
        this.loadedDataList.add(data);
        return data;
    }

    /** setData: keeps {@code data} under {@code name}, replacing what was there. */
    public void func_75745_a(String name, WorldSavedData data) {
        WorldSavedData old = this.loadedDataMap.remove(name);
        if (old != null) {
            this.loadedDataList.remove(old);
        }
        this.loadedDataMap.put(name, data);
        this.loadedDataList.add(data);
    }

    /** saveAllData: writes every dirty data to its file. */
    public void func_75744_a() {
        for (WorldSavedData data : this.loadedDataList) {
            if (data.func_76188_b()) {
                saveData(data);
                data.func_76186_a(false);
            }
        }
    }

    private void saveData(WorldSavedData data) {
        this.dataDir.mkdirs();
        NBTTagCompound root = new NBTTagCompound();
        root.func_74782_a("data", data.func_189551_b(new NBTTagCompound()));
        try (OutputStream out = new FileOutputStream(new File(this.dataDir, data.field_76190_i + ".dat"))) {
            CompressedStreamTools.func_74799_a(root, out);
        } catch (IOException e) {
            LOGGER.error("Could not save data {}", data.field_76190_i, e);
        }
    }
}
