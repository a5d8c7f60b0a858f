// Stand-in for Minecraft 1.12.2's net.minecraft.tileentity.TileEntity (only what the mod and the stand-ins call).
package net.minecraft.tileentity;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.world.World;

/**
 * Extra data of a block at a position, saved with its chunk as NBT with its registered id and
 * x/y/z, and made again from that NBT through {@link #func_190200_a}.
 */
public abstract class TileEntity {
    /** REGISTRY: tile entity classes by id. */
    private static final RegistryNamespaced<ResourceLocation, Class<? extends TileEntity>> field_190562_f =
            new RegistryNamespaced<>();

    /** world */
    protected World field_145850_b;
    /** pos */
    protected BlockPos field_174879_c = BlockPos.field_177992_a;
    /** tileEntityInvalid */
    protected boolean field_145846_f;

    /** register: a tile entity class under its id (Forge's GameRegistry.registerTileEntity lands here). */
    public static void func_190560_a(String id, Class<? extends TileEntity> clazz) {
        field_190562_f.func_82595_a(new ResourceLocation(id), clazz);
    }

    /** setWorld */
    public void func_145834_a(World worldIn) {
        this.field_145850_b = worldIn;
    }

    /** hasWorld */
    public boolean func_145830_o() {
        return field_145850_b != null;
    }

    /** getPos */
    public BlockPos func_174877_v() {
        return field_174879_c;
    }

    /** setPos */
    public void func_174878_a(BlockPos posIn) {
        this.field_174879_c = posIn.func_185334_h();
    }

    /** readFromNBT */
    public void func_145839_a(NBTTagCompound compound) {
        this.field_174879_c = new BlockPos(compound.func_74762_e("x"), compound.func_74762_e("y"),
                compound.func_74762_e("z"));
    }

    /** writeToNBT */
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        ResourceLocation id = field_190562_f.func_177774_c(this.getClass());
        compound.func_74778_a("id", id.toString());
        compound.func_74768_a("x", field_174879_c.func_177958_n());
        compound.func_74768_a("y", field_174879_c.func_177956_o());
        compound.func_74768_a("z", field_174879_c.func_177952_p());
        return compound;
    }

    /** create: a tile entity of the registered class named by "id", read from the NBT; null if unknown. */
    @Nullable
    public static TileEntity func_190200_a(World worldIn, NBTTagCompound compound) {
        Class<? extends TileEntity> clazz = field_190562_f.func_82594_a(new ResourceLocation(compound.func_74779_i("id")));
        if (clazz == null) {
            return null;
        }
        TileEntity tileentity;
        try {
            tileentity = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create tile entity " + clazz.getName(), e);
        }
        tileentity.func_145834_a(worldIn);
        tileentity.func_145839_a(compound);
        return tileentity;
    }

    /** markDirty: the chunk holding this tile entity needs saving. */
    public void func_70296_d() {
        if (this.field_145850_b != null) {
            this.field_145850_b.func_175726_f(this.field_174879_c).func_76630_e();
        }
    }

    /** isInvalid */
    public boolean func_145837_r() {
        return field_145846_f;
    }

    /** invalidate */
    public void func_145843_s() {
        this.field_145846_f = true;
    }

    /** validate */
    public void func_145829_t() {
        this.field_145846_f = false;
    }

    /** updateContainingBlockInfo: forgets what it knew of its block (it is read again when needed). */
    public void func_145836_u() {
    }

    /** Forge: called when the chunk holding this tile entity unloads. */
    public void onChunkUnload() {
    }

    /** Forge: called when the tile entity is added to a loaded chunk. */
    public void onLoad() {
    }

    /** Forge: whether a block change at the position replaces this tile entity (a different block does). */
    public boolean shouldRefresh(World world, BlockPos pos, IBlockState oldState, IBlockState newState) {
        return oldState.func_177230_c() != newState.func_177230_c();
    }
}
