// Stand-in for Minecraft 1.12.2's net.minecraft.block.ITileEntityProvider (only what the stand-ins call).
package net.minecraft.block;

import javax.annotation.Nullable;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/** A block whose states carry a tile entity. */
public interface ITileEntityProvider {
    /** createNewTileEntity */
    @Nullable
    TileEntity func_149915_a(World worldIn, int meta);
}
