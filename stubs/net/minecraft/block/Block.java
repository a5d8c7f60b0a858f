// Stand-in for Minecraft 1.12.2's net.minecraft.block.Block with Forge's additions (only what the mod and the stand-ins call).
package net.minecraft.block;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Bootstrap;
import net.minecraft.init.Blocks;
import net.minecraft.init.Enchantments;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ObjectIntIdentityMap;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.registry.RegistryNamespacedDefaultedByKey;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.registries.IForgeRegistryEntry;

/**
 * A kind of block. One instance per block type; its states come from {@link #func_180661_e()}.
 * Blocks live in {@link #field_149771_c} under their registry name with a numeric id, and every
 * state has the global id {@code blockId << 4 | meta} in {@link #field_176229_d}.
 */
public class Block extends IForgeRegistryEntry.Impl<Block> {
    /** REGISTRY: registry name -> block; unknown names give air. */
    public static final RegistryNamespacedDefaultedByKey<ResourceLocation, Block> field_149771_c =
            new RegistryNamespacedDefaultedByKey<>(new ResourceLocation("air"));
    /** BLOCK_STATE_IDS: state <-> blockId << 4 | meta. */
    public static final ObjectIntIdentityMap<IBlockState> field_176229_d = new ObjectIntIdentityMap<>();
    /** Random used for drops when no world is at hand. */
    protected static final Random RANDOM = new Random();
    /** Ids handed to blocks registered without one (mod blocks). */
    private static int nextFreeId = 256;
    /** The player harvesting a block while its drops are made, as Forge keeps it. */
    protected static final ThreadLocal<EntityPlayer> harvesters = new ThreadLocal<>();

    /** blockHardness */
    protected float field_149782_v;
    /** blockResistance */
    protected float field_149781_w;
    /** useNeighborBrightness */
    protected boolean field_149783_u;
    /** needsRandomTick */
    protected boolean field_149789_z;
    /** isBlockContainer */
    protected boolean field_149758_A;
    /** blockMaterial */
    protected final Material field_149764_J;
    /** blockState */
    protected final BlockStateContainer field_176227_L;
    private IBlockState defaultBlockState;
    private String unlocalizedName;
    private final String[] harvestTool = new String[16];
    private final int[] harvestLevel = new int[16];

    public Block(Material materialIn) {
        this.field_149764_J = materialIn;
        this.field_149758_A = this instanceof ITileEntityProvider;
        this.field_176227_L = this.func_180661_e();
        this.func_180632_j(this.field_176227_L.func_177621_b());
        java.util.Arrays.fill(harvestLevel, -1);
    }

    static {
        // Vanilla blocks and items exist as soon as the block class is in use.
        Bootstrap.func_151354_b();
    }

    // ---------------------------------------------------------------- registry

    /** getIdFromBlock */
    public static int func_149682_b(Block blockIn) {
        return field_149771_c.func_148757_b(blockIn);
    }

    /**
     * Puts a block into {@link #field_149771_c} under the given id and name, and its states into
     * {@link #field_176229_d}. Used by the bootstrap and by Forge's block registry.
     */
    public static void registerBlock(int id, ResourceLocation key, Block block) {
        if (block.getRegistryName() == null) {
            block.setRegistryName(key);
        }
        field_149771_c.func_177775_a(id, key, block);
        nextFreeId = Math.max(nextFreeId, id + 1);
        for (IBlockState state : block.func_176194_O().func_177619_a()) {
            field_176229_d.func_148746_a(state, id << 4 | block.func_176201_c(state));
        }
        // Ids read back give the state that metadata describes.
        for (int meta = 0; meta < 16; meta++) {
            IBlockState state = block.func_176203_a(meta);
            if (block.func_176201_c(state) == meta) {
                field_176229_d.func_148746_a(state, id << 4 | meta);
            }
        }
    }

    /** Registers a block under its own registry name with the next free id (mod blocks). */
    public static void registerBlock(Block block) {
        registerBlock(nextFreeId, block.getRegistryName(), block);
    }

    /** registerBlocks: the vanilla blocks, under their vanilla ids and names. */
    public static void func_149671_p() {
        registerBlock(0, new ResourceLocation("air"), new BlockAir().func_149663_c("air"));
        registerBlock(1, new ResourceLocation("stone"), new BlockStone().func_149711_c(1.5F).func_149752_b(10.0F)
                .func_149663_c("stone"));
        registerBlock(3, new ResourceLocation("dirt"), new Block(Material.field_151578_c).func_149711_c(0.5F)
                .func_149663_c("dirt")
                .func_149647_a(CreativeTabs.field_78030_b));
        Block cobblestone = new Block(Material.field_151576_e).func_149711_c(2.0F).func_149752_b(10.0F)
                .func_149663_c("stonebrick")
                .func_149647_a(CreativeTabs.field_78030_b);
        registerBlock(4, new ResourceLocation("cobblestone"), cobblestone);
        Block planks = new Block(Material.field_151575_d).func_149711_c(2.0F).func_149752_b(5.0F)
                .func_149663_c("wood")
                .func_149647_a(CreativeTabs.field_78030_b);
        registerBlock(5, new ResourceLocation("planks"), planks);
        registerBlock(7, new ResourceLocation("bedrock"), new Block(Material.field_151576_e).func_149722_s()
                .func_149752_b(6000000.0F).func_149663_c("bedrock")
                .func_149647_a(CreativeTabs.field_78030_b));
        registerBlock(14, new ResourceLocation("gold_ore"), ore("oreGold"));
        registerBlock(15, new ResourceLocation("iron_ore"), ore("oreIron"));
        registerBlock(16, new ResourceLocation("coal_ore"), ore("oreCoal"));
        registerBlock(21, new ResourceLocation("lapis_ore"), ore("oreLapis"));
        registerBlock(43, new ResourceLocation("double_stone_slab"), new BlockDoubleStoneSlab()
                .func_149711_c(2.0F).func_149752_b(10.0F).func_149663_c("stoneSlab"));
        registerBlock(44, new ResourceLocation("stone_slab"), new BlockHalfStoneSlab()
                .func_149711_c(2.0F).func_149752_b(10.0F).func_149663_c("stoneSlab"));
        registerBlock(53, new ResourceLocation("oak_stairs"),
                new BlockStairs(planks.func_176223_P()).func_149663_c("stairsWood"));
        registerBlock(56, new ResourceLocation("diamond_ore"), ore("oreDiamond"));
        registerBlock(67, new ResourceLocation("stone_stairs"),
                new BlockStairs(cobblestone.func_176223_P()).func_149663_c("stairsStone"));
        registerBlock(73, new ResourceLocation("redstone_ore"), new BlockRedstoneOre(false).func_149711_c(3.0F)
                .func_149752_b(5.0F).func_149663_c("oreRedstone"));
        registerBlock(74, new ResourceLocation("lit_redstone_ore"), new BlockRedstoneOre(true).func_149711_c(3.0F)
                .func_149752_b(5.0F).func_149663_c("oreRedstone"));
        Block stonebrick = new Block(Material.field_151576_e).func_149711_c(1.5F).func_149752_b(10.0F)
                .func_149663_c("stonebricksmooth")
                .func_149647_a(CreativeTabs.field_78030_b);
        registerBlock(98, new ResourceLocation("stonebrick"), stonebrick);
        registerBlock(109, new ResourceLocation("stone_brick_stairs"),
                new BlockStairs(stonebrick.func_176223_P()).func_149663_c("stairsStoneBrickSmooth"));
        registerBlock(129, new ResourceLocation("emerald_ore"), ore("oreEmerald"));
        registerBlock(139, new ResourceLocation("cobblestone_wall"),
                new BlockWall(cobblestone).func_149663_c("cobbleWall"));
        registerBlock(153, new ResourceLocation("quartz_ore"), ore("netherquartz"));
        registerBlock(155, new ResourceLocation("quartz_block"), new Block(Material.field_151576_e)
                .func_149711_c(0.8F).func_149663_c("quartzBlock")
                .func_149647_a(CreativeTabs.field_78030_b));
    }

    private static Block ore(String name) {
        return new BlockOre().func_149711_c(3.0F).func_149752_b(5.0F).func_149663_c(name);
    }

    // ---------------------------------------------------------------- states

    /** createBlockState: a block without properties has a single state. */
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, new net.minecraft.block.properties.IProperty[0]);
    }

    /** getBlockState */
    public BlockStateContainer func_176194_O() {
        return field_176227_L;
    }

    /** getDefaultState */
    public final IBlockState func_176223_P() {
        return defaultBlockState;
    }

    /** setDefaultState */
    protected final void func_180632_j(IBlockState state) {
        this.defaultBlockState = state;
    }

    /** getMetaFromState: a block with properties must say how they map to metadata. */
    public int func_176201_c(IBlockState state) {
        if (!state.func_177227_a().isEmpty()) {
            throw new IllegalArgumentException("Don't know how to convert " + state + " back into data...");
        }
        return 0;
    }

    /** getStateFromMeta */
    public IBlockState func_176203_a(int meta) {
        return func_176223_P();
    }

    // ---------------------------------------------------------------- properties

    /** getMaterial */
    public Material func_149688_o(IBlockState state) {
        return field_149764_J;
    }

    /** setHardness: also raises the resistance to five times the hardness. */
    public Block func_149711_c(float hardness) {
        this.field_149782_v = hardness;
        if (this.field_149781_w < hardness * 5.0F) {
            this.field_149781_w = hardness * 5.0F;
        }
        return this;
    }

    /** setBlockUnbreakable */
    public Block func_149722_s() {
        return func_149711_c(-1.0F);
    }

    /** getBlockHardness */
    public float func_176195_g(IBlockState blockState, World worldIn, BlockPos pos) {
        return field_149782_v;
    }

    /** setResistance: stored three times over, as vanilla does. */
    public Block func_149752_b(float resistance) {
        this.field_149781_w = resistance * 3.0F;
        return this;
    }

    /** getExplosionResistance */
    public float func_149638_a(Entity exploder) {
        return field_149781_w / 5.0F;
    }

    /** setSoundType: sounds are not played here, so the block keeps none. */
    public Block func_149672_a(SoundType sound) {
        return this;
    }

    /** setTickRandomly */
    public Block func_149675_a(boolean shouldTick) {
        this.field_149789_z = shouldTick;
        return this;
    }

    /** getTickRandomly */
    public boolean func_149653_t() {
        return field_149789_z;
    }

    /** setUnlocalizedName */
    public Block func_149663_c(String name) {
        this.unlocalizedName = name;
        return this;
    }

    /** getUnlocalizedName */
    public String func_149739_a() {
        return "tile." + unlocalizedName;
    }

    /** setCreativeTab: there is no creative inventory here, so the block keeps no tab. */
    public Block func_149647_a(@Nullable CreativeTabs tab) {
        return this;
    }

    /** getSubBlocks: the block's own item with meta 0. */
    public void func_149666_a(CreativeTabs itemIn, NonNullList<ItemStack> items) {
        items.add(new ItemStack(this));
    }

    /** getMobilityFlag */
    public EnumPushReaction func_149656_h(IBlockState state) {
        return field_149764_J.func_186274_m();
    }

    /** Forge: sets the tool and level needed to harvest every state of this block. */
    public void setHarvestLevel(String toolClass, int level) {
        for (IBlockState state : func_176194_O().func_177619_a()) {
            setHarvestLevel(toolClass, level, state);
        }
    }

    /** Forge: sets the tool and level needed to harvest one state. */
    public void setHarvestLevel(String toolClass, int level, IBlockState state) {
        int meta = func_176201_c(state);
        harvestTool[meta] = toolClass;
        harvestLevel[meta] = level;
    }

    /**
     * Forge: whether the given side of this state is a full solid face (something can rest on
     * it). Blocks that stop movement have solid faces unless their shape says otherwise.
     */
    public boolean isSideSolid(IBlockState baseState, IBlockAccess world, BlockPos pos, EnumFacing side) {
        return baseState.func_185904_a().func_76230_c();
    }

    /** Forge: whether a state of this block carries a tile entity. */
    public boolean hasTileEntity(IBlockState state) {
        return field_149758_A;
    }

    /** Forge: the tile entity for a newly placed state. */
    @Nullable
    public TileEntity createTileEntity(World world, IBlockState state) {
        if (this instanceof ITileEntityProvider) {
            return ((ITileEntityProvider) this).func_149915_a(world, func_176201_c(state));
        }
        return null;
    }

    // ---------------------------------------------------------------- world callbacks

    /** onBlockAdded */
    public void func_176213_c(World worldIn, BlockPos pos, IBlockState state) {
    }

    /** breakBlock: called when the block is replaced; the chunk drops its tile entity. */
    public void func_180663_b(World worldIn, BlockPos pos, IBlockState state) {
    }

    /** randomTick: a plain block acts as on a scheduled update. */
    public void func_180645_a(World worldIn, BlockPos pos, IBlockState state, Random random) {
        this.func_180650_b(worldIn, pos, state, random);
    }

    /** updateTick */
    public void func_180650_b(World worldIn, BlockPos pos, IBlockState state, Random rand) {
    }

    /** onEntityWalk */
    public void func_176199_a(World worldIn, BlockPos pos, Entity entityIn) {
    }

    /** onBlockPlacedBy */
    public void func_180633_a(World worldIn, BlockPos pos, IBlockState state, EntityLivingBase placer,
            ItemStack stack) {
    }

    /** onBlockHarvested: before a player removes the block. */
    public void func_176208_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer player) {
    }

    /** onBlockDestroyedByPlayer: after a player removed the block. */
    public void func_176206_d(World worldIn, BlockPos pos, IBlockState state) {
    }

    /** Forge: a player removes the block; it becomes air. */
    public boolean removedByPlayer(IBlockState state, World world, BlockPos pos, EntityPlayer player,
            boolean willHarvest) {
        this.func_176208_a(world, pos, state, player);
        return world.func_175656_a(pos, Blocks.field_150350_a.func_176223_P());
    }

    // ---------------------------------------------------------------- drops

    /** getItemDropped: the block's own item. */
    public Item func_180660_a(IBlockState state, Random rand, int fortune) {
        return Item.func_150898_a(this);
    }

    /** quantityDropped */
    public int func_149745_a(Random random) {
        return 1;
    }

    /** quantityDroppedWithBonus */
    public int func_149679_a(int fortune, Random random) {
        return this.func_149745_a(random);
    }

    /** Forge: quantityDropped for a state and fortune level. */
    public int quantityDropped(IBlockState state, int fortune, Random random) {
        return this.func_149679_a(fortune, random);
    }

    /** damageDropped */
    public int func_180651_a(IBlockState state) {
        return 0;
    }

    /** Forge: fills the list with what breaking this state drops. */
    public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state,
            int fortune) {
        Random rand = world instanceof World ? ((World) world).field_73012_v : RANDOM;
        int count = quantityDropped(state, fortune, rand);
        for (int i = 0; i < count; i++) {
            Item item = this.func_180660_a(state, rand, fortune);
            if (item != Items.field_190931_a) {
                drops.add(new ItemStack(item, 1, this.func_180651_a(state)));
            }
        }
    }

    /** dropBlockAsItem */
    public final void func_176226_b(World worldIn, BlockPos pos, IBlockState state, int fortune) {
        this.func_180653_a(worldIn, pos, state, 1.0F, fortune);
    }

    /**
     * dropBlockAsItemWithChance: the drops pass Forge's HarvestDropsEvent and each is then spawned
     * with the chance the event leaves.
     */
    public void func_180653_a(World worldIn, BlockPos pos, IBlockState state, float chance, int fortune) {
        if (worldIn.field_72995_K) {
            return;
        }
        NonNullList<ItemStack> drops = NonNullList.func_191196_a();
        getDrops(drops, worldIn, pos, state, fortune);
        chance = ForgeEventFactory.fireBlockHarvesting(drops, worldIn, pos, state, fortune, chance, false,
                harvesters.get());
        for (ItemStack drop : drops) {
            if (worldIn.field_73012_v.nextFloat() <= chance) {
                func_180635_a(worldIn, pos, drop);
            }
        }
    }

    /** spawnAsEntity: the stack lies in the world as an item entity. */
    public static void func_180635_a(World worldIn, BlockPos pos, ItemStack stack) {
        if (!worldIn.field_72995_K && !stack.func_190926_b()) {
            EntityItem item = new EntityItem(worldIn, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D,
                    pos.func_177952_p() + 0.5D, stack);
            worldIn.func_72838_d(item);
        }
    }

    /**
     * harvestBlock: a player mined the block with the given tool. With silk touch the block itself
     * drops (through the harvest event, flagged silk touching), else the usual drops with the
     * tool's fortune.
     */
    public void func_180657_a(World worldIn, EntityPlayer player, BlockPos pos, IBlockState state,
            @Nullable TileEntity te, ItemStack stack) {
        if (this.canSilkHarvest(worldIn, pos, state, player)
                && EnchantmentHelper.func_77506_a(Enchantments.field_185306_r, stack) > 0) {
            NonNullList<ItemStack> items = NonNullList.func_191196_a();
            ItemStack itemstack = this.func_180643_i(state);
            if (!itemstack.func_190926_b()) {
                items.add(itemstack);
            }
            ForgeEventFactory.fireBlockHarvesting(items, worldIn, pos, state, 0, 1.0F, true, player);
            for (ItemStack item : items) {
                func_180635_a(worldIn, pos, item);
            }
        } else {
            harvesters.set(player);
            int fortune = EnchantmentHelper.func_77506_a(Enchantments.field_185308_t, stack);
            this.func_176226_b(worldIn, pos, state, fortune);
            harvesters.set(null);
        }
    }

    /** canSilkHarvest: blocks without a tile entity can be silk-harvested. */
    protected boolean func_149700_E() {
        return !this.hasTileEntity(this.func_176223_P());
    }

    /** Forge: canSilkHarvest for a position and player. */
    public boolean canSilkHarvest(World world, BlockPos pos, IBlockState state, EntityPlayer player) {
        return this.func_149700_E();
    }

    /** getSilkTouchDrop: the block's item, with the state's metadata when the item has subtypes. */
    protected ItemStack func_180643_i(IBlockState state) {
        Item item = Item.func_150898_a(this);
        int meta = 0;
        if (item.func_77614_k()) {
            meta = this.func_176201_c(state);
        }
        return new ItemStack(item, 1, meta);
    }

    /** getItem: the stack picked for this state. */
    public ItemStack func_185473_a(World worldIn, BlockPos pos, IBlockState state) {
        return new ItemStack(Item.func_150898_a(this), 1, this.func_180651_a(state));
    }

    /** Forge: the stack a player picks with the middle button. */
    public ItemStack getPickBlock(IBlockState state, RayTraceResult target, World world, BlockPos pos,
            EntityPlayer player) {
        return func_185473_a(world, pos, state);
    }

    @Override
    public String toString() {
        return "Block{" + getRegistryName() + "}";
    }
}
