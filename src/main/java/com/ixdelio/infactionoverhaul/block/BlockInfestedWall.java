/*
 * Builds a wall block tied to one InfectedTexture, named from the texture and the WALL kind, with
 * no creative tab and no listed sub-blocks. Its random ticks, scheduled ticks, entities walking on
 * it, player removal and breaking are forwarded to VariantBlockLogic, which receives this block so
 * it can schedule ticks on it and confirm it is still in place before restoring. Infection data is
 * kept outside the block, in the storage VariantBlockLogic and InfectionStorage read. It drops
 * nothing, cannot be pushed and gives no pick-block stack.
 */
package com.ixdelio.infactionoverhaul.block;

import com.ixdelio.infactionoverhaul.infection.InfectedTexture;
import com.ixdelio.infactionoverhaul.infection.VariantKind;

import java.util.Random;

import net.minecraft.block.BlockWall;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;

/** An infected wall, hidden from the creative tabs; infection is delegated to {@link VariantBlockLogic}. */
public class BlockInfestedWall extends BlockWall implements IInfestedVariant {

    /**
     * Texture fixed at construction; it supplies the name and is reported through getTexture.
     */
    private final InfectedTexture texture;

    public BlockInfestedWall(InfectedTexture texture, float hardness, float resistance) {
        // The wall base class is given a vanilla block; the hardness, resistance and sound set
        // below apply to this block itself.
        super(Blocks.field_150347_e);
        this.texture = texture;
        // getKind returns a constant, so it is usable before the rest of construction; the name is
        // texture name, underscore, WALL kind name.
        String name = texture.getName() + "_" + getKind().getName();
        setRegistryName("infactionoverhaul", name);
        func_149663_c("infactionoverhaul." + name);
        func_149711_c(hardness);
        func_149752_b(resistance);
        func_149672_a(SoundType.field_185851_d);
        setHarvestLevel("pickaxe", 1);
        func_149675_a(true);
        // A null tab, together with the empty sub-block listing, keeps walls out of creative
        // menus.
        func_149647_a(null);
    }

    @Override
    public VariantKind getKind() {
        return VariantKind.WALL;
    }

    @Override
    public InfectedTexture getTexture() {
        return texture;
    }

    /** Lists no sub-blocks, so no wall variants show up in creative menus. */
    @Override
    public void func_149666_a(CreativeTabs tab, NonNullList<ItemStack> items) {
    }

    @Override
    public void func_180645_a(World worldIn, BlockPos pos, IBlockState state, Random random) {
        // Random ticks go to the shared logic, which may convert the block, spread the biome or
        // schedule a later tick on it.
        VariantBlockLogic.randomTick(this, worldIn, pos, state, random);
    }

    @Override
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
        // Scheduled ticks, including ones the random tick queued, run the shared stage logic; they
        // do nothing on the client.
        VariantBlockLogic.updateTick(this, world, pos, state, rand);
    }

    @Override
    public void func_176199_a(World worldIn, BlockPos pos, Entity entityIn) {
        // Turret spawning is throttled inside the shared logic to one check per 400 ticks of the
        // walking entity.
        VariantBlockLogic.onEntityWalk(this, worldIn, pos, entityIn);
    }

    @Override
    public boolean removedByPlayer(IBlockState state, World world, BlockPos pos, EntityPlayer player,
            boolean willHarvest) {
        // Stage lookup and kill-total change happen before super removes the block, while its
        // infection entry is still readable.
        VariantBlockLogic.onRemovedByPlayer(world, pos, state);
        return super.removedByPlayer(state, world, pos, player, willHarvest);
    }

    @Override
    public void func_180663_b(World worldIn, BlockPos pos, IBlockState state) {
        // Server-side clearing of the stored infection entry comes before the wall base class
        // removes the block.
        VariantBlockLogic.onBreak(worldIn, pos);
        super.func_180663_b(worldIn, pos, state);
    }

    @Override
    public EnumPushReaction func_149656_h(IBlockState state) {
        return EnumPushReaction.BLOCK;
    }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) {
        // Breaking yields no item.
        return Items.field_190931_a;
    }

    @Override
    public ItemStack getPickBlock(IBlockState state, RayTraceResult target, World world, BlockPos pos, EntityPlayer player) {
        // Middle-click selection gives an empty stack.
        return ItemStack.field_190927_a;
    }
}
