// Stand-in for Cubic Chunks' player cube tracking (its PlayerCubeMap) and cube saving (only what the mod's jobs need).
package io.github.opencubicchunks.cubicchunks.core;

import io.github.opencubicchunks.cubicchunks.api.util.CubePos;
import io.github.opencubicchunks.cubicchunks.api.world.CubeUnWatchEvent;
import io.github.opencubicchunks.cubicchunks.api.world.CubeWatchEvent;
import io.github.opencubicchunks.cubicchunks.api.world.ICubicWorld;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.world.ChunkWatchEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Players watch the cubes within {@link #VERTICAL_RADIUS} cubes of their own cube y in every column
 * they watch: a column watch or unwatch watches or unwatches those cubes, and moving to another cube
 * y shifts the range. Each change fires {@link CubeWatchEvent} / {@link CubeUnWatchEvent}; a watched
 * cube is loaded. Columns save their cubes outside the vanilla height through a chunk capability.
 */
public final class CubeWatcher {

    /**
     * Fixed at 8 cubes in this stub, whereas Cubic Chunks takes its vertical view distance from
     * its own config.
     */
    public static final int VERTICAL_RADIUS = 8;

    /** Per player: the columns it watches and the cube y the range is centred on. */
    private static final Map<EntityPlayerMP, Watching> PLAYERS = new HashMap<>();

    private CubeWatcher() {
    }

    private static final class Watching {
        final Set<Long> columns = new HashSet<>();
        int cubeY;
    }

    /** Whether any player watches the cube. */
    public static boolean isWatched(World world, int x, int y, int z) {
        for (Map.Entry<EntityPlayerMP, Watching> e : PLAYERS.entrySet()) {
            if (e.getKey().field_70170_p == world && e.getValue().columns.contains(ChunkPos.func_77272_a(x, z))
                    && Math.abs(y - e.getValue().cubeY) <= VERTICAL_RADIUS) {
                return true;
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void onWatch(ChunkWatchEvent.Watch event) {
        Chunk column = event.getChunkInstance();
        EntityPlayerMP player = event.getPlayer();
        Watching watching = PLAYERS.computeIfAbsent(player, p -> new Watching());
        if (watching.columns.isEmpty()) {
            watching.cubeY = cubeY(player);
        }
        if (watching.columns.add(ChunkPos.func_77272_a(column.field_76635_g, column.field_76647_h))) {
            for (int y = watching.cubeY - VERTICAL_RADIUS; y <= watching.cubeY + VERTICAL_RADIUS; y++) {
                fire(column, y, true);
            }
        }
    }

    @SubscribeEvent
    public static void onUnWatch(ChunkWatchEvent.UnWatch event) {
        Chunk column = event.getChunkInstance();
        Watching watching = PLAYERS.get(event.getPlayer());
        if (watching == null || !watching.columns.remove(ChunkPos.func_77272_a(column.field_76635_g, column.field_76647_h))) {
            return;
        }
        for (int y = watching.cubeY - VERTICAL_RADIUS; y <= watching.cubeY + VERTICAL_RADIUS; y++) {
            fire(column, y, false);
        }
        if (watching.columns.isEmpty()) {
            PLAYERS.remove(event.getPlayer());
        }
    }

    /** Shifts each player's watched range when it moved to another cube y. */
    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        for (Map.Entry<EntityPlayerMP, Watching> e : new HashMap<>(PLAYERS).entrySet()) {
            EntityPlayerMP player = e.getKey();
            Watching watching = e.getValue();
            int now = cubeY(player);
            if (player.field_70170_p != event.world || now == watching.cubeY) {
                continue;
            }
            int before = watching.cubeY;
            watching.cubeY = now;
            for (long key : watching.columns) {
                Chunk column = CubeCache.loadedColumn(event.world, (int) key, (int) (key >> 32));
                if (column == null) {
                    continue;
                }
                for (int y = before - VERTICAL_RADIUS; y <= before + VERTICAL_RADIUS; y++) {
                    if (Math.abs(y - now) > VERTICAL_RADIUS) {
                        fire(column, y, false);
                    }
                }
                for (int y = now - VERTICAL_RADIUS; y <= now + VERTICAL_RADIUS; y++) {
                    if (Math.abs(y - before) > VERTICAL_RADIUS) {
                        fire(column, y, true);
                    }
                }
            }
        }
    }

    private static int cubeY(EntityPlayerMP player) {
        return MathHelper.func_76128_c(player.field_70163_u) >> 4;
    }

    private static void fire(Chunk column, int y, boolean watch) {
        ICubicColumn cubic = (ICubicColumn) column;
        CubePos pos = new CubePos(column.field_76635_g, y, column.field_76647_h);
        ICubicWorld world = (ICubicWorld) column.func_177412_p();
        if (watch) {
            cubic.cubicchunks$loadCube(y);
            MinecraftForge.EVENT_BUS.post(new CubeWatchEvent(pos, world));
        } else {
            MinecraftForge.EVENT_BUS.post(new CubeUnWatchEvent(pos, world));
        }
    }

    /**
     * Cubes outside the vanilla 0-15 range are saved here with their column through this
     * capability, whereas Cubic Chunks stores cubes in its own region files rather than in the
     * vanilla chunk NBT.
     */
    @SubscribeEvent
    public static void onAttachChunk(AttachCapabilitiesEvent<Chunk> event) {
        event.addCapability(new ResourceLocation(CubicChunks.MODID, "cubes"), new SavedCubes(event.getObject()));
    }

    /** Saves a column's cubes outside the vanilla 0-15 range, each in the section format of {@link AnvilChunkLoader#writeSection}. */
    private static final class SavedCubes implements ICapabilitySerializable<NBTTagCompound> {
        private final Chunk column;

        SavedCubes(Chunk column) {
            this.column = column;
        }

        @Override
        public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
            return false;
        }

        @Override
        public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
            return null;
        }

        @Override
        public NBTTagCompound serializeNBT() {
            NBTTagList cubes = new NBTTagList();
            for (Map.Entry<Integer, ExtendedBlockStorage> e : ((ICubicColumn) column).cubicchunks$extraStorages().entrySet()) {
                NBTTagCompound cube = AnvilChunkLoader.writeSection(e.getValue());
                cube.func_74768_a("Y", e.getKey());
                cubes.func_74742_a(cube);
            }
            NBTTagCompound nbt = new NBTTagCompound();
            nbt.func_74782_a("Cubes", cubes);
            return nbt;
        }

        @Override
        public void deserializeNBT(NBTTagCompound nbt) {
            NBTTagList cubes = nbt.func_150295_c("Cubes", 10);
            for (int c = 0; c < cubes.func_74745_c(); c++) {
                NBTTagCompound cube = cubes.func_150305_b(c);
                int y = cube.func_74762_e("Y");
                ((ICubicColumn) column).cubicchunks$extraStorages().put(y, AnvilChunkLoader.readSection(cube, y));
            }
        }
    }
}
