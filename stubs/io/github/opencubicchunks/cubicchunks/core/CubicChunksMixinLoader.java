// Stand-in for the way Cubic Chunks patches the game (it mixes into World and Chunk): offers its mixin config when installed.
package io.github.opencubicchunks.cubicchunks.core;

import java.util.Collections;
import java.util.List;

import net.minecraftforge.fml.common.Loader;

import zone.rong.mixinbooter.ILateMixinLoader;

/** Queues mixins.cubicchunks.json (worlds and chunks become cubic) only when cubicchunks is installed. */
public class CubicChunksMixinLoader implements ILateMixinLoader {

    @Override
    public List<String> getMixinConfigs() {
        return Collections.singletonList("mixins.cubicchunks.json");
    }

    @Override
    public boolean shouldMixinConfigQueue(String mixinConfig) {
        return Loader.isModLoaded(CubicChunks.MODID);
    }
}
