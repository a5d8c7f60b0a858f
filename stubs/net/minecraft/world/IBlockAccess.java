// Stand-in for Minecraft 1.12.2's net.minecraft.world.IBlockAccess (only what the mod calls).
package net.minecraft.world;

/** Read access to blocks, tile entities and biomes (a world; nothing reads through this type here). */
public interface IBlockAccess {
}
