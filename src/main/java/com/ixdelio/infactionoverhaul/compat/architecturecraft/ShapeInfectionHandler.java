/*
 * Lets the block-infection system treat ArchitectureCraft shape blocks as infectable by keeping
 * infection data on each shape's tile entity. Every method first resolves the tile through
 * getShape and gives a neutral answer (null, false or 0) or does nothing when there is no such
 * tile. applyInfection saves an original base, sets the stage and swaps the base for the texture's
 * srparasites state. restore puts the saved base back and clears the original and stage, which
 * makes the shape infectable again.
 */
package com.ixdelio.infactionoverhaul.compat.architecturecraft;

import com.dhanantry.scapeandrunparasites.init.SRPBlocks;
import com.elytradev.architecture.common.block.BlockShape;
import com.elytradev.architecture.common.tile.TileShape;
import com.ixdelio.infactionoverhaul.infection.IInfectionHandler;
import com.ixdelio.infactionoverhaul.infection.InfectedTexture;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Infection handler for ArchitectureCraft shapes. All reads and writes go through the
 * shape's tile entity instead of the physical blockstate.
 *
 * A base is infectable only if the shape is not already infected and the base is not
 * air, not an srparasites block and carries no tile entity, so infected shapes are
 * not infected again.
 */
public final class ShapeInfectionHandler implements IInfectionHandler {

	public static final ShapeInfectionHandler INSTANCE = new ShapeInfectionHandler();

	private static final String SRP_NAMESPACE = "srparasites";

	private ShapeInfectionHandler() {
	}

	/**
	 * Yields a tile only when the block is a BlockShape and its tile entity implements
	 * IInfectableShape; every other method relies on this being null for anything else.
	 */
	@Nullable
	private static IInfectableShape getShape(World world, BlockPos pos, IBlockState state) {
		if (!(state.func_177230_c() instanceof BlockShape)) return null;
		TileEntity te = world.func_175625_s(pos);
		return te instanceof IInfectableShape ? (IInfectableShape) te : null;
	}

	@Override
	public boolean isInfected(World world, BlockPos pos, IBlockState state) {
		IInfectableShape shape = getShape(world, pos, state);
		return shape != null && shape.infactionoverhaul$isInfected();
	}

	@Override
	public boolean isParasite(World world, BlockPos pos, IBlockState state) {
		IInfectableShape shape = getShape(world, pos, state);
		// A shape counts as a parasite only when its base is ParasiteRubble, whether or not an
		// original is saved.
		return shape != null && shape.infactionoverhaul$getBase().func_177230_c() == SRPBlocks.ParasiteRubble;
	}

	@Override
	@Nullable
	public IBlockState getInfectableBase(World world, BlockPos pos, IBlockState state) {
		IInfectableShape shape = getShape(world, pos, state);
		if (shape == null || shape.infactionoverhaul$isInfected()) return null;

		IBlockState base = shape.infactionoverhaul$getBase();
		Block block = base.func_177230_c();
		ResourceLocation baseName = block.getRegistryName();
		// Air and unregistered blocks give no base to infect.
		if (block == Blocks.field_150350_a || baseName == null) return null;
		// Only the namespace part of the registry name is compared, so any srparasites base is
		// rejected, including one that applyInfection swapped in.
		if (SRP_NAMESPACE.equals(baseName.func_110624_b())) return null;
		// TE-carrying bases (chests etc.) are skipped.
		if (block.hasTileEntity(base)) return null;

		return base;
	}

	@Override
	@Nullable
	public String getExtraRegistryName(IBlockState state) {
		ResourceLocation rl = state.func_177230_c().getRegistryName();
		// Gives the full namespace:path of the physical shape block, not of its base.
		return rl != null ? rl.toString() : null;
	}

	@Override
	@Nullable
	public IBlockState getOriginal(World world, BlockPos pos, IBlockState state) {
		IInfectableShape shape = getShape(world, pos, state);
		return shape != null ? shape.infactionoverhaul$getOriginal() : null;
	}

	@Override
	public int getStage(World world, BlockPos pos, IBlockState state) {
		IInfectableShape shape = getShape(world, pos, state);
		// A non-shape reads as stage 0, the same value restore writes.
		return shape != null ? shape.infactionoverhaul$getStage() : 0;
	}

	@Override
	public void setStage(World world, BlockPos pos, IBlockState state, int stage) {
		IInfectableShape shape = getShape(world, pos, state);
		if (shape != null) {
			// A stage change only marks the tile dirty for saving; unlike applyInfection and
			// restore it does not call markBlockChanged.
			shape.infactionoverhaul$setStage(stage);
			((TileEntity) shape).func_70296_d();
		}
	}

	@Override
	public void applyInfection(World world, BlockPos pos, IBlockState state, InfectedTexture texture, @Nullable IBlockState original, int stage) {
		IInfectableShape shape = getShape(world, pos, state);
		if (shape == null) return;

		// With no original passed in, the current base is kept, e.g. a shape with a stone base
		// stores stone before its base becomes the texture's state.
		shape.infactionoverhaul$setOriginal(original != null ? original : shape.infactionoverhaul$getBase());
		shape.infactionoverhaul$setStage(stage);
		shape.infactionoverhaul$setBase(texture.getSrpBlockState());
		((TileShape) shape).markBlockChanged();
	}

	@Override
	public void restore(World world, BlockPos pos, IBlockState state) {
		IInfectableShape shape = getShape(world, pos, state);
		// Shapes with nothing saved are skipped, so restoring an uninfected shape leaves its base
		// as it is.
		if (shape == null || shape.infactionoverhaul$getOriginal() == null) return;
		shape.infactionoverhaul$setBase(shape.infactionoverhaul$getOriginal());
		// Clearing the original is what turns isInfected false again and lets getInfectableBase
		// accept the shape.
		shape.infactionoverhaul$setOriginal(null);
		shape.infactionoverhaul$setStage(0);
		((TileShape) shape).markBlockChanged();
	}
}
