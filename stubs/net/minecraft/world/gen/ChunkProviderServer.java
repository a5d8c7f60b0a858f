// Stand-in for Minecraft 1.12.2's net.minecraft.world.gen.ChunkProviderServer (only what the mod and the server call).
package net.minecraft.world.gen;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Biomes;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

/**
 * The server's chunks: the loaded-chunk map, loading a saved chunk or generating a flat one
 * (bedrock at y 0, stone up to y 63, air above, plains), and unloading the chunks queued with
 * {@link #func_189549_a} on the next {@link #func_73156_b} (up to 100 a tick), saving them as
 * they go. Chunks forced by {@code ForgeChunkManager} are never unloaded.
 */
public class ChunkProviderServer implements IChunkProvider {

    /** droppedChunks: chunk keys queued for unloading. */
    private final LongSet field_73248_b = new LongLinkedOpenHashSet();
    /** chunkLoader */
    public final AnvilChunkLoader field_73247_e;
    /** id2ChunkMap */
    public final Long2ObjectMap<Chunk> field_73244_f = new Long2ObjectOpenHashMap<>(8192);
    /** world */
    public final WorldServer field_73251_h;

    public ChunkProviderServer(WorldServer world, AnvilChunkLoader loader) {
        this.field_73251_h = world;
        this.field_73247_e = loader;
    }

    /** getLoadedChunks */
    public Collection<Chunk> func_189548_a() {
        return this.field_73244_f.values();
    }

    /** queueUnload: marks the chunk to unload on a later tick. */
    public void func_189549_a(Chunk chunk) {
        if (this.field_73251_h.field_73011_w.canDropChunk(chunk.field_76635_g, chunk.field_76647_h)) {
            this.field_73248_b.add(ChunkPos.func_77272_a(chunk.field_76635_g, chunk.field_76647_h));
            chunk.field_189550_d = true;
        }
    }

    /** getLoadedChunk: the loaded chunk, now no longer queued to unload; null when not loaded. */
    @Override
    @Nullable
    public Chunk func_186026_b(int x, int z) {
        Chunk chunk = this.field_73244_f.get(ChunkPos.func_77272_a(x, z));
        if (chunk != null) {
            chunk.field_189550_d = false;
        }
        return chunk;
    }

    /** loadChunk: the loaded chunk or the saved one, read and loaded; null when neither exists. */
    @Nullable
    public Chunk func_186028_c(int x, int z) {
        Chunk chunk = func_186026_b(x, z);
        if (chunk == null) {
            chunk = this.field_73247_e.func_75815_a(this.field_73251_h, x, z);
            if (chunk != null) {
                this.field_73244_f.put(ChunkPos.func_77272_a(x, z), chunk);
                chunk.func_76631_c();
            }
        }
        return chunk;
    }

    /** provideChunk: the loaded, saved or newly generated chunk. */
    @Override
    public Chunk func_186025_d(int x, int z) {
        Chunk chunk = func_186028_c(x, z);
        if (chunk == null) {
            chunk = generate(x, z);
            this.field_73244_f.put(ChunkPos.func_77272_a(x, z), chunk);
            chunk.func_76631_c();
        }
        return chunk;
    }

    /** chunkExists: loaded, without side effects. */
    public boolean func_73149_a(int x, int z) {
        return this.field_73244_f.containsKey(ChunkPos.func_77272_a(x, z));
    }

    /** The flat overworld column. */
    private Chunk generate(int x, int z) {
        Chunk chunk = new Chunk(this.field_73251_h, x, z);
        ExtendedBlockStorage[] sections = chunk.func_76587_i();
        IBlockState bedrock = Blocks.field_150357_h.func_176223_P();
        IBlockState stone = Blocks.field_150348_b.func_176223_P();
        for (int y = 0; y < 64; y++) {
            ExtendedBlockStorage section = sections[y >> 4];
            if (section == null) {
                section = new ExtendedBlockStorage(y >> 4 << 4, true);
                sections[y >> 4] = section;
            }
            IBlockState state = y == 0 ? bedrock : stone;
            for (int bz = 0; bz < 16; bz++) {
                for (int bx = 0; bx < 16; bx++) {
                    section.func_177484_a(bx, y & 15, bz, state);
                }
            }
        }
        byte[] biomes = chunk.func_76605_m();
        byte plains = (byte) Biome.func_185362_a(Biomes.field_76772_c);
        for (int i = 0; i < biomes.length; i++) {
            biomes[i] = plains;
        }
        chunk.func_177427_f(true);
        return chunk;
    }

    /** saveChunks: writes every modified chunk (all of them when {@code all}). */
    public boolean func_186027_a(boolean all) {
        List<Chunk> chunks = new ArrayList<>(this.field_73244_f.values());
        for (Chunk chunk : chunks) {
            if (chunk.func_76601_a(all)) {
                saveChunkData(chunk);
                chunk.func_177427_f(false);
            }
        }
        return true;
    }

    /** flushToDisk: writes every saved chunk to its file. */
    public void func_104112_b() {
        this.field_73247_e.func_75818_b();
    }

    private void saveChunkData(Chunk chunk) {
        this.field_73247_e.func_75816_a(this.field_73251_h, chunk);
    }

    /** tick: unloads up to 100 queued chunks that are still queued and not forced. */
    @Override
    public boolean func_73156_b() {
        if (this.field_73248_b.isEmpty()) {
            return false;
        }
        for (ChunkPos forced : net.minecraftforge.common.ForgeChunkManager
                .getPersistentChunksFor(this.field_73251_h).keySet()) {
            this.field_73248_b.remove(ChunkPos.func_77272_a(forced.field_77276_a, forced.field_77275_b));
        }
        LongIterator it = this.field_73248_b.iterator();
        int unloaded = 0;
        while (unloaded < 100 && it.hasNext()) {
            long key = it.nextLong();
            it.remove();
            Chunk chunk = this.field_73244_f.get(key);
            if (chunk != null && chunk.field_189550_d) {
                chunk.func_76623_d();
                saveChunkData(chunk);
                this.field_73244_f.remove(key);
                unloaded++;
            }
        }
        return unloaded > 0;
    }
}
