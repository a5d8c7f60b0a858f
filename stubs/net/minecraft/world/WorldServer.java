// Stand-in for Minecraft 1.12.2's net.minecraft.world.WorldServer (only what the mod, SRP and the server call).
package net.minecraft.world;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Biomes;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerChunkMap;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The server's world: chunk provider, scheduled block updates, random ticks in the chunks players
 * watch (and forced chunks), entities by UUID, the player chunk map, and saving to its folder
 * ({@code level.dat}, {@code data/}, {@code chunks/}).
 */
public class WorldServer extends World {

    private static final Logger LOGGER = LogManager.getLogger();

    /** mcServer */
    private final MinecraftServer field_73061_a;
    private final File worldDir;
    /** playerChunkMap */
    private final PlayerChunkMap field_73063_M;
    /** pendingTickListEntriesHashSet */
    private final Set<NextTickListEntry> field_73064_N = new HashSet<>();
    /** pendingTickListEntriesTreeSet */
    private final TreeSet<NextTickListEntry> field_73065_O = new TreeSet<>();
    /** pendingTickListEntriesThisTick */
    private final List<NextTickListEntry> field_94579_S = new ArrayList<>();
    /** entitiesByUuid */
    private final Map<UUID, Entity> field_175741_N = new HashMap<>();

    public WorldServer(MinecraftServer server, File worldDir, WorldInfo info, int dimension) {
        super(info, newProvider(dimension), false);
        Biomes.field_76772_c.getClass();
        this.field_73061_a = server;
        this.worldDir = worldDir;
        this.field_73020_y = new ChunkProviderServer(this, new AnvilChunkLoader(worldDir));
        this.field_72988_C = new MapStorage(new File(worldDir, "data"));
        this.perWorldStorage = this.field_72988_C;
        this.field_73063_M = new PlayerChunkMap(this);
    }

    private static WorldProvider newProvider(int dimension) {
        WorldProvider provider = new WorldProvider();
        provider.setDimension(dimension);
        return provider;
    }

    /** init */
    public World func_175643_b() {
        // Only returns this; vanilla's init also sets up villages, the scoreboard and the world
        // border before returning.
        return this;
    }

    @Override
    public ChunkProviderServer func_72863_F() {
        return (ChunkProviderServer) this.field_73020_y;
    }

    @Override
    protected boolean func_175680_a(int x, int z, boolean allowEmpty) {
        return func_72863_F().func_73149_a(x, z);
    }

    @Override
    public MinecraftServer func_73046_m() {
        return this.field_73061_a;
    }

    /** getPlayerChunkMap */
    public PlayerChunkMap func_184164_w() {
        return this.field_73063_M;
    }

    // ---------------------------------------------------------------- ticking

    /** tick: advances the world clock, runs due block updates and the random ticks. */
    public void func_72835_b() {
        // Only total world time advances; vanilla also spawns mobs, updates weather and daylight
        // time, and ticks the chunk provider.
        this.field_72986_A.func_82572_b(this.field_72986_A.func_82573_f() + 1L);
        func_72955_a(false);
        func_147456_g();
        this.field_73063_M.func_72693_b();
    }

    /** tickUpdates: runs the scheduled updates now due (all of them when {@code runAll}). */
    public boolean func_72955_a(boolean runAll) {
        // Vanilla throws IllegalStateException here when the tree and hash sets differ in size;
        // this stub does no such check.
        int count = Math.min(this.field_73065_O.size(), 65536);
        long now = func_82737_E();
        for (int i = 0; i < count; i++) {
            NextTickListEntry entry = this.field_73065_O.first();
            if (!runAll && entry.field_77180_e > now) {
                break;
            }
            this.field_73065_O.remove(entry);
            this.field_73064_N.remove(entry);
            this.field_94579_S.add(entry);
        }
        Iterator<NextTickListEntry> it = this.field_94579_S.iterator();
        while (it.hasNext()) {
            NextTickListEntry entry = it.next();
            it.remove();
            BlockPos pos = entry.field_180282_a;
            if (func_175667_e(pos)) {
                IBlockState state = func_180495_p(pos);
                // Blocks are compared with ==, unlike vanilla's Block.isEqualTo, which also
                // accepts associated blocks.
                if (state.func_185904_a() != Material.field_151579_a && state.func_177230_c() == entry.func_151351_a()) {
                    state.func_177230_c().func_180650_b(this, pos, state, this.field_73012_v);
                }
            } else {
                func_175684_a(pos, entry.func_151351_a(), 0);
            }
        }
        this.field_94579_S.clear();
        return !this.field_73065_O.isEmpty();
    }

    /**
     * updateBlocks: random ticks. In every loaded chunk a player watches, and every forced chunk,
     * each section holding randomly ticking blocks gets randomTickSpeed random positions; blocks
     * there that tick randomly get randomTick.
     */
    protected void func_147456_g() {
        int speed = func_82736_K().func_180263_c("randomTickSpeed");
        // Returning skips all chunks; in vanilla a speed of zero only skips random block ticks,
        // and per-chunk lightning, ice and snow still run.
        if (speed <= 0) {
            return;
        }
        Set<Long> keys = new java.util.LinkedHashSet<>(this.field_73063_M.getWatchedChunkKeys());
        for (ChunkPos forced : ForgeChunkManager.getPersistentChunksFor(this).keySet()) {
            keys.add(ChunkPos.func_77272_a(forced.field_77276_a, forced.field_77275_b));
        }
        for (long key : keys) {
            Chunk chunk = func_72863_F().field_73244_f.get(key);
            if (chunk == null) {
                continue;
            }
            int baseX = chunk.field_76635_g * 16;
            int baseZ = chunk.field_76647_h * 16;
            for (ExtendedBlockStorage section : chunk.func_76587_i()) {
                if (section == Chunk.field_186036_a || !section.func_76675_b()) {
                    continue;
                }
                for (int i = 0; i < speed; i++) {
                    this.field_73005_l = this.field_73005_l * 3 + 1013904223;
                    int r = this.field_73005_l >> 2;
                    int x = r & 15;
                    int z = r >> 8 & 15;
                    int y = r >> 16 & 15;
                    IBlockState state = section.func_177485_a(x, y, z);
                    Block block = state.func_177230_c();
                    if (block.func_149653_t()) {
                        block.func_180645_a(this, new BlockPos(x + baseX, y + section.func_76662_d(), z + baseZ),
                                state, this.field_73012_v);
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- scheduled block updates

    @Override
    public void func_175654_a(BlockPos pos, Block block, int delay, int priority) {
        // Vanilla runs or shortens updates while scheduling is immediate; this stub always queues.
        NextTickListEntry entry = new NextTickListEntry(pos, block);
        if (func_175667_e(pos)) {
            if (block.func_176223_P().func_185904_a() != Material.field_151579_a) {
                entry.func_77176_a(delay + func_82737_E());
                entry.func_82753_a(priority);
            }
            if (!this.field_73064_N.contains(entry)) {
                this.field_73064_N.add(entry);
                this.field_73065_O.add(entry);
            }
        }
    }

    @Override
    public void func_180497_b(BlockPos pos, Block block, int delay, int priority) {
        NextTickListEntry entry = new NextTickListEntry(pos, block);
        entry.func_82753_a(priority);
        if (block.func_176223_P().func_185904_a() != Material.field_151579_a) {
            entry.func_77176_a(delay + func_82737_E());
        }
        if (!this.field_73064_N.contains(entry)) {
            this.field_73064_N.add(entry);
            this.field_73065_O.add(entry);
        }
    }

    @Override
    public boolean func_175691_a(BlockPos pos, Block block) {
        return this.field_94579_S.contains(new NextTickListEntry(pos, block));
    }

    @Override
    @Nullable
    public List<NextTickListEntry> func_72920_a(Chunk chunk, boolean remove) {
        // Vanilla starts the box two blocks west and north of the chunk; this stub takes exactly
        // its 16 by 16 columns.
        int minX = chunk.field_76635_g * 16;
        int minZ = chunk.field_76647_h * 16;
        List<NextTickListEntry> found = null;
        for (int pass = 0; pass < 2; pass++) {
            Iterator<NextTickListEntry> it = pass == 0 ? this.field_73065_O.iterator() : this.field_94579_S.iterator();
            while (it.hasNext()) {
                NextTickListEntry entry = it.next();
                BlockPos pos = entry.field_180282_a;
                if (pos.func_177958_n() >= minX && pos.func_177958_n() < minX + 16
                        && pos.func_177952_p() >= minZ && pos.func_177952_p() < minZ + 16) {
                    if (remove) {
                        if (pass == 0) {
                            this.field_73064_N.remove(entry);
                        }
                        it.remove();
                    }
                    if (found == null) {
                        found = new ArrayList<>();
                    }
                    found.add(entry);
                }
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- entities

    @Override
    protected void func_72923_a(Entity entity) {
        this.field_175741_N.put(entity.func_110124_au(), entity);
    }

    @Override
    protected void func_72847_b(Entity entity) {
        // Vanilla removes the UUID mapping unconditionally and also clears an entity-id map, which
        // this stub lacks.
        if (this.field_175741_N.get(entity.func_110124_au()) == entity) {
            this.field_175741_N.remove(entity.func_110124_au());
        }
    }

    /** getEntityFromUuid: the loaded entity with that UUID, or null. */
    @Nullable
    public Entity func_175733_a(UUID uuid) {
        return this.field_175741_N.get(uuid);
    }

    // ---------------------------------------------------------------- saving

    /**
     * saveAllChunks: writes level.dat and the saved data, posts WorldEvent.Save, saves the
     * modified chunks (all of them with {@code all}) and queues for unloading every loaded chunk
     * no player watches.
     */
    public void saveAllChunks(boolean all) {
        // Vanilla skips saving when level saving is disabled; this stub always saves.
        func_73042_a();
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Save(this));
        func_72863_F().func_186027_a(all);
        for (Chunk chunk : new ArrayList<>(func_72863_F().func_189548_a())) {
            if (!this.field_73063_M.func_152621_a(chunk.field_76635_g, chunk.field_76647_h)) {
                func_72863_F().func_189549_a(chunk);
            }
        }
    }

    /** saveLevel: level.dat and the saved data. */
    protected void func_73042_a() {
        this.worldDir.mkdirs();
        NBTTagCompound root = new NBTTagCompound();
        root.func_74782_a("Data", this.field_72986_A.func_76082_a(null));
        // Vanilla writes level.dat_new and keeps the previous file as level.dat_old; here
        // level.dat is overwritten in place and null replaces the host player's data.
        try (OutputStream out = new FileOutputStream(new File(this.worldDir, "level.dat"))) {
            CompressedStreamTools.func_74799_a(root, out);
        } catch (IOException e) {
            LOGGER.error("Could not save level.dat", e);
        }
        this.field_72988_C.func_75744_a();
        if (this.perWorldStorage != this.field_72988_C) {
            this.perWorldStorage.func_75744_a();
        }
    }

    /** flush: writes the saved chunks to their files. */
    public void func_73041_k() {
        func_72863_F().func_104112_b();
    }
}
