/*
 * Tells MixinBooter which mixin configs this mod has and which of them to apply, based on which
 * other mods are loaded.
 */
package com.ixdelio.infactionoverhaul.core;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.fml.common.Loader;

import zone.rong.mixinbooter.ILateMixinLoader;

public class IOLateMixinLoader implements ILateMixinLoader {

    private static final String CORE_CONFIG = "mixins.infactionoverhaul.json";
    private static final String ARCHITECTURECRAFT_CONFIG =
            "mixins.infactionoverhaul.architecturecraft.json";

    @Override
    public List<String> getMixinConfigs() {
        // Both configs are always offered, and shouldMixinConfigQueue filters each one.
        return Arrays.asList(CORE_CONFIG, ARCHITECTURECRAFT_CONFIG);
    }

    @Override
    public boolean shouldMixinConfigQueue(String mixinConfig) {
        // Without SRP no config is loaded.
        if (!Loader.isModLoaded("srparasites")) {
            return false;
        }
        // The compat config only loads when ArchitectureCraft is present.
        if (ARCHITECTURECRAFT_CONFIG.equals(mixinConfig)) {
            return Loader.isModLoaded("architecturecraft");
        }
        // Reached for the core config, and for any other name, once srparasites is loaded.
        return true;
    }
}
