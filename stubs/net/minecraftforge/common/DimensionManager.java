// Stand-in for Forge 1.12.2's net.minecraftforge.common.DimensionManager (loaded worlds by dimension id).
package net.minecraftforge.common;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

/** The loaded server worlds by dimension id; the server registers each world as it loads it. */
public class DimensionManager {

    private static final Map<Integer, WorldServer> WORLDS = new LinkedHashMap<>();

    @Nullable
    public static WorldServer getWorld(int id) {
        return WORLDS.get(id);
    }

    /** Registers a loaded world, or forgets it when {@code world} is null. */
    public static void setWorld(int id, @Nullable WorldServer world, MinecraftServer server) {
        if (world != null) {
            WORLDS.put(id, world);
        } else {
            WORLDS.remove(id);
        }
    }
}
