// Stand-in for Minecraft 1.12.2's net.minecraft.world.chunk.storage.AnvilChunkLoader (a plain one-file-per-chunk form).
package net.minecraft.world.chunk.storage;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.NextTickListEntry;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Saves and loads chunks as one compressed NBT file each, {@code <world>/chunks/<x>.<z>.dat}.
 * A saved chunk is kept in memory until {@link #func_75818_b} writes it, like vanilla's write
 * queue, so a chunk read back before the flush gets the latest data. The tag holds the sections
 * (a palette of block name and metadata plus an index per block), biomes, tile entities,
 * entities, pending block ticks and the Forge capabilities ("ForgeCaps").
 */
public class AnvilChunkLoader {

    private static final Logger LOGGER = LogManager.getLogger();

    private final File chunkDir;
    private final Long2ObjectMap<NBTTagCompound> chunksToSave = new Long2ObjectLinkedOpenHashMap<>();

    public AnvilChunkLoader(File worldDir) {
        // Vanilla groups chunks 32 by 32 into region files under region/, while this stub writes
        // one file per chunk under chunks/.
        this.chunkDir = new File(worldDir, "chunks");
    }

    private File fileFor(int x, int z) {
        return new File(this.chunkDir, x + "." + z + ".dat");
    }

    /** loadChunk: the saved chunk (not yet loaded into the world), or null when none is saved. */
    @Nullable
    public Chunk func_75815_a(World world, int x, int z) {
        NBTTagCompound root = this.chunksToSave.get(ChunkPos.func_77272_a(x, z));
        if (root == null) {
            File file = fileFor(x, z);
            if (!file.isFile()) {
                return null;
            }
            try (InputStream in = new FileInputStream(file)) {
                root = CompressedStreamTools.func_74796_a(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // The chunk is placed at the requested x and z, and xPos and zPos are never read; vanilla
        // checks them and relocates a chunk saved at the wrong position.
        return readChunk(world, root.func_74775_l("Level"), x, z);
    }

    /** saveChunk: serializes the chunk now; the file is written at the next flush. */
    public void func_75816_a(World world, Chunk chunk) {
        NBTTagCompound root = new NBTTagCompound();
        root.func_74782_a("Level", writeChunk(world, chunk));
        this.chunksToSave.put(ChunkPos.func_77272_a(chunk.field_76635_g, chunk.field_76647_h), root);
    }

    /** flush: writes every saved chunk to its file. */
    public void func_75818_b() {
        if (this.chunksToSave.isEmpty()) {
            return;
        }
        this.chunkDir.mkdirs();
        for (Long2ObjectMap.Entry<NBTTagCompound> e : this.chunksToSave.long2ObjectEntrySet()) {
            long key = e.getLongKey();
            File file = fileFor((int) key, (int) (key >> 32));
            try (OutputStream out = new FileOutputStream(file)) {
                CompressedStreamTools.func_74799_a(e.getValue(), out);
            } catch (IOException ex) {
                LOGGER.error("Could not save chunk {}", file.getName(), ex);
            }
        }
        this.chunksToSave.clear();
    }

    private NBTTagCompound writeChunk(World world, Chunk chunk) {
        NBTTagCompound level = new NBTTagCompound();
        level.func_74768_a("xPos", chunk.field_76635_g);
        level.func_74768_a("zPos", chunk.field_76647_h);
        level.func_74772_a("LastUpdate", world.func_82737_E());

        NBTTagList sections = new NBTTagList();
        for (ExtendedBlockStorage storage : chunk.func_76587_i()) {
            if (storage != Chunk.field_186036_a && !storage.func_76663_a()) {
                NBTTagCompound tag = writeSection(storage);
                tag.func_74774_a("Y", (byte) (storage.func_76662_d() >> 4));
                sections.func_74742_a(tag);
            }
        }
        level.func_74782_a("Sections", sections);
        level.func_74773_a("Biomes", chunk.func_76605_m().clone());

        NBTTagList entities = new NBTTagList();
        for (Entity entity : chunk.getEntities()) {
            NBTTagCompound tag = new NBTTagCompound();
            if (entity.func_70039_c(tag)) {
                entities.func_74742_a(tag);
            }
        }
        level.func_74782_a("Entities", entities);

        NBTTagList tileEntities = new NBTTagList();
        for (TileEntity te : chunk.func_177434_r().values()) {
            tileEntities.func_74742_a(te.func_189515_b(new NBTTagCompound()));
        }
        level.func_74782_a("TileEntities", tileEntities);

        List<NextTickListEntry> ticks = world.func_72920_a(chunk, false);
        if (ticks != null) {
            long now = world.func_82737_E();
            NBTTagList tileTicks = new NBTTagList();
            for (NextTickListEntry entry : ticks) {
                ResourceLocation name = entry.func_151351_a().getRegistryName();
                if (name == null) {
                    continue;
                }
                NBTTagCompound tag = new NBTTagCompound();
                tag.func_74778_a("i", name.toString());
                tag.func_74768_a("x", entry.field_180282_a.func_177958_n());
                tag.func_74768_a("y", entry.field_180282_a.func_177956_o());
                tag.func_74768_a("z", entry.field_180282_a.func_177952_p());
                tag.func_74768_a("t", (int) (entry.field_77180_e - now));
                tag.func_74768_a("p", entry.field_82754_f);
                tileTicks.func_74742_a(tag);
            }
            level.func_74782_a("TileTicks", tileTicks);
        }

        if (chunk.getCapabilities() != null) {
            level.func_74782_a("ForgeCaps", chunk.getCapabilities().serializeNBT());
        }
        return level;
    }

    /**
     * A section's blocks as a tag: "Palette" (block name and metadata of each state) and "Blocks"
     * (a palette index per block, in y, z, x order). Also the Cubic Chunks stand-in's cube format.
     */
    public static NBTTagCompound writeSection(ExtendedBlockStorage storage) {
        // Vanilla 1.12.2 has no section palette: it writes global block-state ids as Blocks plus
        // Add and Data nibble arrays, along with BlockLight and SkyLight. This stub writes no
        // light, so its files differ in layout.
        Map<IBlockState, Integer> ids = new IdentityHashMap<>();
        List<IBlockState> palette = new ArrayList<>();
        byte[] bytes = new byte[4096];
        for (int i = 0; i < 4096; i++) {
            IBlockState state = storage.func_177485_a(i & 15, i >> 8, (i >> 4) & 15);
            Integer id = ids.get(state);
            if (id == null) {
                id = palette.size();
                ids.put(state, id);
                palette.add(state);
            }
            bytes[i] = (byte) (int) id;
        }
        NBTTagCompound tag = new NBTTagCompound();
        NBTTagList paletteTag = new NBTTagList();
        for (IBlockState state : palette) {
            Block block = state.func_177230_c();
            NBTTagCompound entry = new NBTTagCompound();
            ResourceLocation name = block.getRegistryName();
            entry.func_74778_a("Name", name != null ? name.toString() : "minecraft:air");
            entry.func_74768_a("Meta", block.func_176201_c(state));
            paletteTag.func_74742_a(entry);
        }
        tag.func_74782_a("Palette", paletteTag);
        tag.func_74773_a("Blocks", bytes);
        return tag;
    }

    private Chunk readChunk(World world, NBTTagCompound level, int x, int z) {
        Chunk chunk = new Chunk(world, x, z);
        ExtendedBlockStorage[] storages = chunk.func_76587_i();
        NBTTagList sections = level.func_150295_c("Sections", 10);
        for (int s = 0; s < sections.func_74745_c(); s++) {
            NBTTagCompound tag = sections.func_150305_b(s);
            int y = tag.func_74771_c("Y");
            if (y < 0 || y >= storages.length) {
                continue;
            }
            storages[y] = readSection(tag, y);
        }
        if (level.func_150297_b("Biomes", 7)) {
            chunk.func_76616_a(level.func_74770_j("Biomes"));
        }

        NBTTagList tileEntities = level.func_150295_c("TileEntities", 10);
        for (int i = 0; i < tileEntities.func_74745_c(); i++) {
            TileEntity te = TileEntity.func_190200_a(world, tileEntities.func_150305_b(i));
            if (te != null) {
                chunk.func_150813_a(te);
            }
        }

        NBTTagList entities = level.func_150295_c("Entities", 10);
        for (int i = 0; i < entities.func_74745_c(); i++) {
            // Vanilla also spawns the riders saved in each entity's Passengers list, but only the
            // top-level entity is read here.
            Entity entity = EntityList.func_75615_a(entities.func_150305_b(i), world);
            if (entity != null) {
                chunk.func_76612_a(entity);
            }
        }

        NBTTagList tileTicks = level.func_150295_c("TileTicks", 10);
        for (int i = 0; i < tileTicks.func_74745_c(); i++) {
            NBTTagCompound tag = tileTicks.func_150305_b(i);
            // Vanilla also accepts a numeric block id under "i", but only a name string is read
            // here.
            Block block = Block.field_149771_c.func_82594_a(new ResourceLocation(tag.func_74779_i("i")));
            if (block == null || block == Blocks.field_150350_a) {
                continue;
            }
            world.func_180497_b(new BlockPos(tag.func_74762_e("x"), tag.func_74762_e("y"), tag.func_74762_e("z")),
                    block, tag.func_74762_e("t"), tag.func_74762_e("p"));
        }

        if (chunk.getCapabilities() != null && level.func_74764_b("ForgeCaps")) {
            chunk.getCapabilities().deserializeNBT(level.func_74775_l("ForgeCaps"));
        }
        return chunk;
    }

    /** The section at cube y {@code y} holding the blocks {@link #writeSection} wrote. */
    public static ExtendedBlockStorage readSection(NBTTagCompound tag, int y) {
        NBTTagList paletteTag = tag.func_150295_c("Palette", 10);
        IBlockState[] palette = new IBlockState[paletteTag.func_74745_c()];
        for (int i = 0; i < palette.length; i++) {
            NBTTagCompound entry = paletteTag.func_150305_b(i);
            Block block = Block.field_149771_c.func_82594_a(new ResourceLocation(entry.func_74779_i("Name")));
            if (block == null) {
                block = Blocks.field_150350_a;
            }
            palette[i] = block.func_176203_a(entry.func_74762_e("Meta"));
        }
        ExtendedBlockStorage storage = new ExtendedBlockStorage(y << 4, true);
        IBlockState air = Blocks.field_150350_a.func_176223_P();
        byte[] bytes = tag.func_74770_j("Blocks");
        for (int i = 0; i < bytes.length && i < 4096; i++) {
            int index = bytes[i] & 255;
            IBlockState state = index < palette.length ? palette[index] : air;
            if (state != air) {
                storage.func_177484_a(i & 15, i >> 8, (i >> 4) & 15, state);
            }
        }
        return storage;
    }
}
