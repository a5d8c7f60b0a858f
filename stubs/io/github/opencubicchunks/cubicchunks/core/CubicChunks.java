// Stand-in for Cubic Chunks' @Mod class (io.github.opencubicchunks.cubicchunks.core.CubicChunks) (only what the mod's jobs need).
package io.github.opencubicchunks.cubicchunks.core;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

/**
 * Cubic Chunks: when installed, its mixins (mixins.cubicchunks.json) make every world cubic and every
 * chunk a column of cubes; {@link CubeWatcher} fires the cube watch events and saves the cubes
 * outside the vanilla height with their column.
 */
@Mod(modid = CubicChunks.MODID, name = "Cubic Chunks", version = "1.0")
public class CubicChunks {

    public static final String MODID = "cubicchunks";

    public CubicChunks() {
        MinecraftForge.EVENT_BUS.register(CubeWatcher.class);
    }
}
