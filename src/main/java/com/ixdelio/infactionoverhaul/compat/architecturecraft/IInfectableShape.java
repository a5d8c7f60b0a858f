package com.ixdelio.infactionoverhaul.compat.architecturecraft;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;

/**
 * Infection data carried by ArchitectureCraft's TileShape: the current base state, the
 * original base state before infection, and the infection stage.
 */
public interface IInfectableShape {
	IBlockState infactionoverhaul$getBase();
	void infactionoverhaul$setBase(IBlockState state);

	@Nullable
	IBlockState infactionoverhaul$getOriginal();
	void infactionoverhaul$setOriginal(@Nullable IBlockState state);

	int infactionoverhaul$getStage();
	void infactionoverhaul$setStage(int stage);

	/**
	 * Infection is marked by a stored original, not by stage. A non-zero stage with a null
	 * original still counts as uninfected.
	 */
	default boolean infactionoverhaul$isInfected() {
		return infactionoverhaul$getOriginal() != null;
	}
}
