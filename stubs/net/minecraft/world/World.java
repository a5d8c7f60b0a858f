// Stand-in for Minecraft 1.12.2's net.minecraft.world.World (only what the mod, SRP and the server call).
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Biomes;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

/**
 * A world of 256-high chunk columns: block states, tile entities, biomes, entities, players and
 * saved data. Reading or writing a block of an unloaded chunk loads (or generates) that chunk,
 * as in vanilla; {@link #func_175697_a} and {@link #func_175667_e} check without loading.
 */
public abstract class World implements IBlockAccess {

    /** isRemote */
    public final boolean field_72995_K;
    /** playerEntities */
    public final List<EntityPlayer> field_73010_i = new ArrayList<>();
    /** provider */
    public final WorldProvider field_73011_w;
    /** rand */
    public final Random field_73012_v = new Random();
    /** loadedEntityList */
    public final List<Entity> field_72996_f = new ArrayList<>();
    /** loadedTileEntityList */
    public final List<TileEntity> field_147482_g = new ArrayList<>();
    /** tickableTileEntities */
    public final List<TileEntity> field_175730_i = new ArrayList<>();
    /** worldInfo */
    protected WorldInfo field_72986_A;
    /** chunkProvider */
    protected IChunkProvider field_73020_y;
    /** mapStorage */
    protected MapStorage field_72988_C;
    /** Forge: the per-dimension saved data (the same storage as mapStorage for the overworld). */
    protected MapStorage perWorldStorage;
    /** updateLCG: the random-tick position generator. */
    protected int field_73005_l = new Random().nextInt();
    /** The chunk key each entity was last filed under. */
    private final Map<Entity, Long> entityChunks = new IdentityHashMap<>();
    /** True while tile entities tick; removals wait until the pass ends. */
    private boolean processingLoadedTiles;

    protected World(WorldInfo info, WorldProvider provider, boolean client) {
        this.field_72986_A = info;
        this.field_73011_w = provider;
        this.field_72995_K = client;
    }

    // ---------------------------------------------------------------- chunks

    /** getChunkProvider */
    public IChunkProvider func_72863_F() {
        return this.field_73020_y;
    }

    /** isChunkLoaded */
    protected abstract boolean func_175680_a(int x, int z, boolean allowEmpty);

    /** getChunkFromBlockCoords: loads the chunk when needed. */
    public Chunk func_175726_f(BlockPos pos) {
        return func_72964_e(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
    }

    /** getChunkFromChunkCoords: loads the chunk when needed. */
    public Chunk func_72964_e(int x, int z) {
        return this.field_73020_y.func_186025_d(x, z);
    }

    /** isValid: inside the world's height and horizontal limits. */
    public boolean func_175701_a(BlockPos pos) {
        return !func_189509_E(pos) && pos.func_177958_n() >= -30000000 && pos.func_177952_p() >= -30000000
                && pos.func_177958_n() < 30000000 && pos.func_177952_p() < 30000000;
    }

    /** isOutsideBuildHeight */
    public boolean func_189509_E(BlockPos pos) {
        return pos.func_177956_o() < 0 || pos.func_177956_o() >= 256;
    }

    /** isBlockLoaded */
    public boolean func_175667_e(BlockPos pos) {
        return func_175668_a(pos, true);
    }

    /** isBlockLoaded */
    public boolean func_175668_a(BlockPos pos, boolean allowEmpty) {
        return func_175701_a(pos) && func_175680_a(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4, allowEmpty);
    }

    /** isAreaLoaded: every chunk within {@code radius} blocks of {@code center} is loaded. */
    public boolean func_175697_a(BlockPos center, int radius) {
        return func_175648_a(center, radius, true);
    }

    /** isAreaLoaded */
    public boolean func_175648_a(BlockPos center, int radius, boolean allowEmpty) {
        return isAreaLoaded(center.func_177958_n() - radius, center.func_177956_o() - radius,
                center.func_177952_p() - radius, center.func_177958_n() + radius, center.func_177956_o() + radius,
                center.func_177952_p() + radius, allowEmpty);
    }

    private boolean isAreaLoaded(int x1, int y1, int z1, int x2, int y2, int z2, boolean allowEmpty) {
        if (y2 < 0 || y1 >= 256) {
            return false;
        }
        for (int cx = x1 >> 4; cx <= x2 >> 4; cx++) {
            for (int cz = z1 >> 4; cz <= z2 >> 4; cz++) {
                if (!func_175680_a(cx, cz, allowEmpty)) {
                    return false;
                }
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- blocks

    /** getBlockState */
    public IBlockState func_180495_p(BlockPos pos) {
        if (func_189509_E(pos)) {
            return Blocks.field_150350_a.func_176223_P();
        }
        return func_175726_f(pos).func_177435_g(pos);
    }

    /** setBlockState with flags 3. */
    public boolean func_175656_a(BlockPos pos, IBlockState state) {
        return func_180501_a(pos, state, 3);
    }

    /**
     * setBlockState: changes the block through its chunk (old block's breakBlock, the new block's
     * onBlockAdded and tile entity). False when nothing changed.
     */
    public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
        if (!func_175701_a(pos)) {
            return false;
        }
        Chunk chunk = func_175726_f(pos);
        IBlockState old = chunk.func_177436_a(pos, state);
        if (old == null) {
            return false;
        }
        return true;
    }

    /** setBlockToAir */
    public boolean func_175698_g(BlockPos pos) {
        return func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
    }

    /** isAirBlock */
    public boolean func_175623_d(BlockPos pos) {
        return func_180495_p(pos).func_185904_a() == Material.field_151579_a;
    }

    /** getBiome */
    public Biome func_180494_b(BlockPos pos) {
        if (func_175667_e(pos)) {
            return func_175726_f(pos).getBiome(pos);
        }
        return Biomes.field_76772_c;
    }

    // ---------------------------------------------------------------- scheduled block updates

    /** updateBlockTick: schedules {@code block} at {@code pos} to update after {@code delay} ticks. */
    public abstract void func_175654_a(BlockPos pos, Block block, int delay, int priority);

    /** scheduleUpdate */
    public void func_175684_a(BlockPos pos, Block block, int delay) {
        func_175654_a(pos, block, delay, 0);
    }

    /** scheduleBlockUpdate: as saved with a chunk; no loaded check. */
    public abstract void func_180497_b(BlockPos pos, Block block, int delay, int priority);

    /** isBlockTickPending: the update is being run in this tick's batch. */
    public abstract boolean func_175691_a(BlockPos pos, Block block);

    /** getPendingBlockUpdates of a chunk, or null when it has none. */
    @Nullable
    public abstract List<NextTickListEntry> func_72920_a(Chunk chunk, boolean remove);

    // ---------------------------------------------------------------- tile entities

    /** getTileEntity */
    @Nullable
    public TileEntity func_175625_s(BlockPos pos) {
        if (func_189509_E(pos)) {
            return null;
        }
        return func_175726_f(pos).func_177424_a(pos, Chunk.EnumCreateEntityType.IMMEDIATE);
    }

    /** setTileEntity */
    public void func_175690_a(BlockPos pos, @Nullable TileEntity te) {
        pos = pos.func_185334_h();
        if (func_189509_E(pos) || te == null || te.func_145837_r()) {
            return;
        }
        Chunk chunk = func_175726_f(pos);
        chunk.func_177426_a(pos, te);
        if (chunk.func_177434_r().get(pos) == te) {
            func_175700_a(te);
        }
    }

    /** removeTileEntity */
    public void func_175713_t(BlockPos pos) {
        TileEntity te = func_175726_f(pos).func_177424_a(pos, Chunk.EnumCreateEntityType.CHECK);
        if (te != null) {
            if (this.processingLoadedTiles) {
                te.func_145843_s();
            } else {
                this.field_147482_g.remove(te);
                this.field_175730_i.remove(te);
            }
        }
        func_175726_f(pos).func_177425_e(pos);
    }

    /** addTileEntity: starts keeping (and ticking) a tile entity of a loaded chunk. */
    public boolean func_175700_a(TileEntity te) {
        if (this.field_147482_g.contains(te)) {
            return false;
        }
        this.field_147482_g.add(te);
        if (te instanceof ITickable) {
            this.field_175730_i.add(te);
        }
        te.onLoad();
        return true;
    }

    /** addTileEntities */
    public void func_147448_a(Collection<TileEntity> tileEntities) {
        for (TileEntity te : new ArrayList<>(tileEntities)) {
            func_175700_a(te);
        }
    }

    /** markTileEntityForRemoval: the tile entity leaves with its chunk. */
    public void func_147457_a(TileEntity te) {
        this.field_147482_g.remove(te);
        this.field_175730_i.remove(te);
    }

    // ---------------------------------------------------------------- entities

    /**
     * spawnEntity: adds the entity to its (loaded) chunk and the world, posting the
     * EntityJoinWorldEvent. Players are always added.
     */
    public boolean func_72838_d(Entity entity) {
        int cx = MathHelper.func_76128_c(entity.field_70165_t / 16.0D);
        int cz = MathHelper.func_76128_c(entity.field_70161_v / 16.0D);
        boolean forced = entity instanceof EntityPlayer;
        if (!forced && !func_175680_a(cx, cz, false)) {
            return false;
        }
        if (entity instanceof EntityPlayer) {
            this.field_73010_i.add((EntityPlayer) entity);
        }
        MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this));
        fileEntity(entity, cx, cz);
        this.field_72996_f.add(entity);
        func_72923_a(entity);
        return true;
    }

    /** removeEntity: the entity dies; a player leaves at once. */
    public void func_72900_e(Entity entity) {
        entity.func_70106_y();
        if (entity instanceof EntityPlayer) {
            this.field_73010_i.remove(entity);
            unfileEntity(entity);
            this.field_72996_f.remove(entity);
            func_72847_b(entity);
        }
    }

    /** loadEntities: the entities of a loading chunk join the world. */
    public void func_175650_b(Collection<Entity> entities) {
        for (Entity entity : entities) {
            MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this));
            int cx = MathHelper.func_76128_c(entity.field_70165_t / 16.0D);
            int cz = MathHelper.func_76128_c(entity.field_70161_v / 16.0D);
            this.entityChunks.put(entity, ChunkPos.func_77272_a(cx, cz));
            this.field_72996_f.add(entity);
            func_72923_a(entity);
        }
    }

    /** unloadEntities: the entities of an unloading chunk leave the world (players stay). */
    public void func_175681_c(Collection<Entity> entities) {
        for (Entity entity : entities) {
            if (entity instanceof EntityPlayer) {
                continue;
            }
            this.entityChunks.remove(entity);
            this.field_72996_f.remove(entity);
            func_72847_b(entity);
        }
    }

    /** onEntityAdded */
    protected void func_72923_a(Entity entity) {
    }

    /** onEntityRemoved */
    protected void func_72847_b(Entity entity) {
    }

    private void fileEntity(Entity entity, int cx, int cz) {
        Chunk chunk = func_72964_e(cx, cz);
        chunk.func_76612_a(entity);
        this.entityChunks.put(entity, ChunkPos.func_77272_a(cx, cz));
    }

    private void unfileEntity(Entity entity) {
        Long key = this.entityChunks.remove(entity);
        if (key != null) {
            int cx = (int) (long) key;
            int cz = (int) (key >> 32);
            if (func_175680_a(cx, cz, true)) {
                func_72964_e(cx, cz).func_76622_b(entity);
            }
        }
    }

    /**
     * updateEntities: ticks every live entity whose surroundings (32 blocks, none for a forced
     * chunk) are loaded, refiles entities that changed chunk, drops dead ones, then ticks the
     * tickable tile entities of loaded blocks.
     */
    public void func_72939_s() {
        for (int i = 0; i < this.field_72996_f.size(); i++) {
            Entity entity = this.field_72996_f.get(i);
            if (!entity.field_70128_L) {
                func_72870_g(entity);
            }
            if (entity.field_70128_L) {
                unfileEntity(entity);
                this.field_72996_f.remove(i--);
                if (entity instanceof EntityPlayer) {
                    this.field_73010_i.remove(entity);
                }
                func_72847_b(entity);
            }
        }

        this.processingLoadedTiles = true;
        for (TileEntity te : new ArrayList<>(this.field_175730_i)) {
            if (!te.func_145837_r() && te.func_145830_o() && func_175667_e(te.func_174877_v())) {
                ((ITickable) te).func_73660_a();
            }
        }
        this.processingLoadedTiles = false;
        this.field_175730_i.removeIf(TileEntity::func_145837_r);
        this.field_147482_g.removeIf(TileEntity::func_145837_r);
    }

    /** updateEntity */
    public void func_72870_g(Entity entity) {
        int x = MathHelper.func_76128_c(entity.field_70165_t);
        int z = MathHelper.func_76128_c(entity.field_70161_v);
        int range = ForgeChunkManager.isChunkForced(this, x >> 4, z >> 4) ? 0 : 32;
        if (!isAreaLoaded(x - range, 0, z - range, x + range, 0, z + range, true)) {
            return;
        }
        entity.field_70173_aa++;
        entity.func_70071_h_();
        if (entity.field_70128_L) {
            return;
        }
        int cx = MathHelper.func_76128_c(entity.field_70165_t / 16.0D);
        int cz = MathHelper.func_76128_c(entity.field_70161_v / 16.0D);
        Long key = this.entityChunks.get(entity);
        if (key == null || key != ChunkPos.func_77272_a(cx, cz)) {
            unfileEntity(entity);
            if (func_175680_a(cx, cz, true)) {
                fileEntity(entity, cx, cz);
            }
        }
    }

    // ---------------------------------------------------------------- world state

    /** getDifficulty */
    public EnumDifficulty func_175659_aa() {
        return this.field_72986_A.func_176130_y();
    }

    /** getSpawnPoint */
    public BlockPos func_175694_M() {
        return new BlockPos(this.field_72986_A.func_76079_c(), this.field_72986_A.func_76075_d(),
                this.field_72986_A.func_76074_e());
    }

    /** getSeed */
    public long func_72905_C() {
        return this.field_72986_A.func_76063_b();
    }

    /** getWorldInfo */
    public WorldInfo func_72912_H() {
        return this.field_72986_A;
    }

    /** getMinecraftServer: none on this base class. */
    @Nullable
    public MinecraftServer func_73046_m() {
        return null;
    }

    /** getGameRules */
    public GameRules func_82736_K() {
        return this.field_72986_A.func_82574_x();
    }

    /** getTotalWorldTime */
    public long func_82737_E() {
        return this.field_72986_A.func_82573_f();
    }

    /** Forge: the saved data of this dimension. */
    public MapStorage getPerWorldStorage() {
        return this.perWorldStorage;
    }
}
