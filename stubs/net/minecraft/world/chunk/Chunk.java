// Stand-in for Minecraft 1.12.2's net.minecraft.world.chunk.Chunk (only what the mod and the server call).
package net.minecraft.world.chunk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Biomes;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.world.ChunkEvent;

/**
 * A 16x256x16 column: 16 sections ({@link ExtendedBlockStorage}, null while empty), a biome id per
 * block column, tile entities by position, the entities standing in it and the capabilities Forge
 * attached through {@code AttachCapabilitiesEvent<Chunk>}.
 */
public class Chunk {

    /** NULL_BLOCK_STORAGE */
    public static final ExtendedBlockStorage field_186036_a = null;

    /** x */
    public final int field_76635_g;
    /** z */
    public final int field_76647_h;
    /** world */
    private final World field_76637_e;
    /** storageArrays */
    private final ExtendedBlockStorage[] field_76652_q = new ExtendedBlockStorage[16];
    /** blockBiomeArray: biome ids per column, index z << 4 | x, 0xFF for unset. */
    private final byte[] field_76651_r = new byte[256];
    /** tileEntities */
    private final Map<BlockPos, TileEntity> field_150816_i = new HashMap<>();
    /** Entities standing in this chunk. */
    private final List<Entity> entities = new ArrayList<>();
    /** loaded */
    private boolean field_76636_d;
    /** dirty */
    private boolean field_76643_l;
    /** unloadQueued */
    public boolean field_189550_d;
    private final CapabilityDispatcher capabilities;

    public Chunk(World world, int x, int z) {
        this.field_76637_e = world;
        this.field_76635_g = x;
        this.field_76647_h = z;
        Arrays.fill(this.field_76651_r, (byte) -1);
        this.capabilities = ForgeEventFactory.gatherCapabilities(this);
    }

    /** getWorld */
    public World func_177412_p() {
        return this.field_76637_e;
    }

    /** getBlockStorageArray */
    public ExtendedBlockStorage[] func_76587_i() {
        return this.field_76652_q;
    }

    /** getBlockState */
    public IBlockState func_177435_g(BlockPos pos) {
        return func_186032_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
    }

    /** getBlockState at world coordinates (only the low 4 bits of x and z count). */
    public IBlockState func_186032_a(int x, int y, int z) {
        if (y >= 0 && y >> 4 < this.field_76652_q.length) {
            ExtendedBlockStorage storage = this.field_76652_q[y >> 4];
            if (storage != field_186036_a) {
                return storage.func_177485_a(x & 15, y & 15, z & 15);
            }
        }
        return Blocks.field_150350_a.func_176223_P();
    }

    /** setBlockState: {@link #setBlockStateIn} on the section at the position (made for a block other than air); null outside 0-255. */
    @Nullable
    public IBlockState func_177436_a(BlockPos pos, IBlockState state) {
        int y = pos.func_177956_o();
        if (y < 0 || y >= 256) {
            return null;
        }
        ExtendedBlockStorage storage = this.field_76652_q[y >> 4];
        if (storage == field_186036_a) {
            if (state.func_177230_c() == Blocks.field_150350_a) {
                return null;
            }
            storage = new ExtendedBlockStorage(y >> 4 << 4, true);
            this.field_76652_q[y >> 4] = storage;
        }
        return setBlockStateIn(storage, pos, state);
    }

    /**
     * Stores the state in the section holding the position and, on the server, runs the replaced
     * block's breakBlock, drops a tile entity that no longer fits, runs the new block's onBlockAdded
     * and creates its tile entity. Returns the old state, or null when nothing changed. Also the
     * Cubic Chunks stand-in's block change outside the vanilla height.
     */
    @Nullable
    public IBlockState setBlockStateIn(ExtendedBlockStorage storage, BlockPos pos, IBlockState state) {
        int x = pos.func_177958_n() & 15;
        int y = pos.func_177956_o();
        int z = pos.func_177952_p() & 15;
        IBlockState old = storage.func_177485_a(x, y & 15, z);
        if (old == state) {
            return null;
        }
        Block block = state.func_177230_c();
        Block oldBlock = old.func_177230_c();
        storage.func_177484_a(x, y & 15, z, state);

        if (!this.field_76637_e.field_72995_K) {
            if (oldBlock != block) {
                oldBlock.func_180663_b(this.field_76637_e, pos, old);
            }
            TileEntity te = func_177424_a(pos, EnumCreateEntityType.CHECK);
            if (te != null && te.shouldRefresh(this.field_76637_e, pos, old, state)) {
                this.field_76637_e.func_175713_t(pos);
            }
        }
        if (storage.func_177485_a(x, y & 15, z).func_177230_c() != block) {
            return null;
        }
        if (!this.field_76637_e.field_72995_K && oldBlock != block) {
            block.func_176213_c(this.field_76637_e, pos, state);
        }
        if (block.hasTileEntity(state)) {
            TileEntity te = func_177424_a(pos, EnumCreateEntityType.CHECK);
            if (te == null) {
                te = block.createTileEntity(this.field_76637_e, state);
                if (te != null) {
                    this.field_76637_e.func_175690_a(pos, te);
                }
            }
            if (te != null) {
                te.func_145836_u();
            }
        }
        this.field_76643_l = true;
        return old;
    }

    /** getTileEntity; IMMEDIATE creates a missing tile entity for a block that has one. */
    @Nullable
    public TileEntity func_177424_a(BlockPos pos, EnumCreateEntityType type) {
        TileEntity te = this.field_150816_i.get(pos);
        if (te != null && te.func_145837_r()) {
            this.field_150816_i.remove(pos);
            te = null;
        }
        if (te == null && type == EnumCreateEntityType.IMMEDIATE) {
            IBlockState state = func_177435_g(pos);
            Block block = state.func_177230_c();
            if (block.hasTileEntity(state)) {
                te = block.createTileEntity(this.field_76637_e, state);
                if (te != null) {
                    this.field_76637_e.func_175690_a(pos, te);
                }
            }
        }
        return te;
    }

    /** getTileEntityMap */
    public Map<BlockPos, TileEntity> func_177434_r() {
        return this.field_150816_i;
    }

    /** addTileEntity: keeps a tile entity that has its position set. */
    public void func_150813_a(TileEntity te) {
        func_177426_a(te.func_174877_v(), te);
        if (this.field_76636_d) {
            this.field_76637_e.func_175700_a(te);
        }
    }

    /** addTileEntity at {@code pos}, if the block there has a tile entity. */
    public void func_177426_a(BlockPos pos, TileEntity te) {
        te.func_145834_a(this.field_76637_e);
        te.func_174878_a(pos);
        IBlockState state = func_177435_g(pos);
        if (state.func_177230_c().hasTileEntity(state)) {
            TileEntity old = this.field_150816_i.get(pos);
            if (old != null && old != te) {
                old.func_145843_s();
            }
            te.func_145829_t();
            this.field_150816_i.put(pos.func_185334_h(), te);
        }
    }

    /** removeTileEntity */
    public void func_177425_e(BlockPos pos) {
        if (this.field_76636_d) {
            TileEntity te = this.field_150816_i.remove(pos);
            if (te != null) {
                te.func_145843_s();
            }
        }
    }

    /** addEntity */
    public void func_76612_a(Entity entity) {
        this.entities.add(entity);
    }

    /** removeEntity */
    public void func_76622_b(Entity entity) {
        this.entities.remove(entity);
    }

    /** The entities standing in this chunk. */
    public List<Entity> getEntities() {
        return this.entities;
    }

    /** onLoad: adds the tile entities and entities to the world and posts ChunkEvent.Load. */
    public void func_76631_c() {
        this.field_76636_d = true;
        this.field_76637_e.func_147448_a(this.field_150816_i.values());
        this.field_76637_e.func_175650_b(new ArrayList<>(this.entities));
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(this));
    }

    /** onUnload: removes the tile entities and entities from the world and posts ChunkEvent.Unload. */
    public void func_76623_d() {
        for (TileEntity te : this.field_150816_i.values()) {
            te.onChunkUnload();
            this.field_76637_e.func_147457_a(te);
        }
        this.field_76637_e.func_175681_c(new ArrayList<>(this.entities));
        this.field_76636_d = false;
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(this));
    }

    /** markDirty (setChunkModified) */
    public void func_76630_e() {
        this.field_76643_l = true;
    }

    /** setModified */
    public void func_177427_f(boolean modified) {
        this.field_76643_l = modified;
    }

    /** needsSaving: modified since the last save (always when saving everything with entities). */
    public boolean func_76601_a(boolean all) {
        if (all && !this.entities.isEmpty()) {
            return true;
        }
        return this.field_76643_l;
    }

    /** getBiomeArray */
    public byte[] func_76605_m() {
        return this.field_76651_r;
    }

    /** setBiomeArray */
    public void func_76616_a(byte[] biomes) {
        System.arraycopy(biomes, 0, this.field_76651_r, 0, this.field_76651_r.length);
    }

    /** The biome of the column at {@code pos}; an unset column becomes plains. */
    public Biome getBiome(BlockPos pos) {
        int index = (pos.func_177952_p() & 15) << 4 | (pos.func_177958_n() & 15);
        int id = this.field_76651_r[index] & 255;
        Biome biome = Biome.func_150568_d(id);
        if (biome == null) {
            biome = Biomes.field_76772_c;
            this.field_76651_r[index] = (byte) (Biome.func_185362_a(biome) & 255);
        }
        return biome;
    }

    /** Forge: the attached capabilities, or null when none were attached. */
    @Nullable
    public CapabilityDispatcher getCapabilities() {
        return this.capabilities;
    }

    @Nullable
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        return this.capabilities == null ? null : this.capabilities.getCapability(capability, facing);
    }

    /** How {@link #func_177424_a} treats a missing tile entity. */
    public enum EnumCreateEntityType {
        IMMEDIATE,
        QUEUED,
        CHECK
    }
}
