package com.ixdelio.infactionoverhaul.compat.cubicchunks;

import com.ixdelio.infactionoverhaul.simulation.SimulationManager;

import io.github.opencubicchunks.cubicchunks.api.util.CubePos;
import io.github.opencubicchunks.cubicchunks.api.world.CubeUnWatchEvent;
import io.github.opencubicchunks.cubicchunks.api.world.CubeWatchEvent;
import io.github.opencubicchunks.cubicchunks.api.world.IColumn;
import io.github.opencubicchunks.cubicchunks.api.world.ICube;
import io.github.opencubicchunks.cubicchunks.api.world.ICubicWorld;
import io.github.opencubicchunks.cubicchunks.api.world.ICubicWorldServer;

import javax.annotation.Nullable;

import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Holds the references to Cubic Chunks types. Callers reach it behind a
 * {@code Loader.isModLoaded("cubicchunks")} guard, so the mod runs with CC absent.
 *
 * <p>Provides world/chunk queries, cube loading and unloading, and the CC cube watch
 * events, which are only registered when CC is loaded.
 */
public final class CubicChunksCompat {

	/**
	 * This must match the Cubic Chunks mod id, because Loader.isModLoaded is checked against it.
	 */
	public static final String MOD_ID = "cubicchunks";

	private CubicChunksCompat() {
	}

	public static void init() {
		// This is reached only through WorldCompat.init, so the watch handlers exist only when
		// Cubic Chunks is loaded.
		MinecraftForge.EVENT_BUS.register(CubicChunksCompat.class);
	}

	/**
	 * Whether {@code world} is a Cubic Chunks world with cubic mode on.
	 */
	public static boolean isCubicWorld(World world) {
		return world instanceof ICubicWorld && ((ICubicWorld) world).isCubicWorld();
	}

	/**
	 * Whether the cube at cube-coords {@code cx,cy,cz} is loaded, looked up in the cube
	 * cache's loaded cubes.
	 */
	public static boolean isCubeLoaded(World world, int cx, int cy, int cz) {
		// The world must be an ICubicWorld or the cast throws, so callers check isCubicWorld
		// first. Only loaded cubes are looked up, and none is loaded here.
		return ((ICubicWorld) world).getCubeCache().getLoadedCube(cx, cy, cz) != null;
	}

	/**
	 * The block storage of the loaded cube at {@code cubeY} in {@code column}, or null if
	 * that cube is not loaded, in which case {@code stateRef[index]} is set to true.
	 */
	@Nullable
	public static ExtendedBlockStorage getLoadedSection(Chunk column, int cubeY, boolean[] stateRef, int index) {
		// This only reads the column's loaded cubes and never loads or generates one.
		ICube cube = ((IColumn) column).getLoadedCube(cubeY);
		if (cube == null) {
			// The flag is never reset to false here, so the caller clears stateRef before reuse.
			stateRef[index] = true;
			return null;
		}
		return cube.getStorage();
	}

	/**
	 * Loads (generating if not present) the cube at {@code cx,cy,cz}, discarding the
	 * result.
	 */
	public static void loadCube(World world, int cx, int cy, int cz) {
		((ICubicWorld) world).getCubeFromCubeCoords(cx, cy, cz);
	}

	/**
	 * Asks CC to unload its old cubes now.
	 */
	public static void unloadOldCubes(World world) {
		((ICubicWorldServer) world).unloadOldCubes();
	}

	/**
	 * Lists every loaded cube in {@code column} as its Y followed by its force-load
	 * status when it has one, separated by spaces.
	 */
	public static String describeCubes(Chunk column) {
		StringBuilder out = new StringBuilder();
		for (ICube cube : ((IColumn) column).getLoadedCubes()) {
			// The force-load status follows Y with no space, and an empty status adds nothing.
			// Every entry ends in a space, and a column with no loaded cubes gives "".
			out.append(cube.getY()).append(cube.getForceLoadStatus().isEmpty() ? "" : cube.getForceLoadStatus().toString());
			out.append(' ');
		}
		return out.toString();
	}

	@SubscribeEvent
	public static void onCubeWatch(CubeWatchEvent event) {
		CubePos pos = event.getCubePos();
		// Watch passes true and unwatch passes false to the same SimulationManager entry point.
		SimulationManager.onCubeWatch((World) event.getWorld(), pos.getX(), pos.getY(), pos.getZ(), true);
	}

	@SubscribeEvent
	public static void onCubeUnWatch(CubeUnWatchEvent event) {
		CubePos pos = event.getCubePos();
		SimulationManager.onCubeWatch((World) event.getWorld(), pos.getX(), pos.getY(), pos.getZ(), false);
	}
}
