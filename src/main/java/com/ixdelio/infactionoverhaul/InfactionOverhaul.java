/*
 * Forge mod entry point. Its constructor relocates an old config file before Forge reads the
 * config. preInit then sets up storage, optional compatibility layers, ore data and the
 * ArchitectureCraft shape handler. The server lifecycle handlers register the simulation command
 * at start and pass the stopping and stopped events to SimulationManager in that order. The
 * dependencies string makes Forge load this mod after mixinbooter and srparasites and refuse to
 * start without them.
 */
package com.ixdelio.infactionoverhaul;

import com.ixdelio.infactionoverhaul.compat.SRPMixinsCompat;
import com.ixdelio.infactionoverhaul.compat.WorldCompat;
import com.ixdelio.infactionoverhaul.compat.architecturecraft.ShapeInfectionHandler;
import com.ixdelio.infactionoverhaul.infection.OreHandler;
import com.ixdelio.infactionoverhaul.infection.VariantInfection;
import com.ixdelio.infactionoverhaul.simulation.SimulationCommand;
import com.ixdelio.infactionoverhaul.simulation.SimulationManager;
import com.ixdelio.infactionoverhaul.simulation.SimulationSelfTest;
import com.ixdelio.infactionoverhaul.storage.InfectionStorage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(
        modid = Tags.MOD_ID,
        name = Tags.MOD_NAME,
        version = Tags.VERSION,
        dependencies = "required-after:mixinbooter;required-after:srparasites")
public class InfactionOverhaul {

    public static final Logger LOGGER = LogManager.getLogger(Tags.MOD_NAME);

    /** Config name, relative to the config directory (config/srparasites/infactionoverhaul). */
    public static final String CONFIG_FILE = "srparasites/infactionoverhaul";

    public InfactionOverhaul() {
        // runs before preInit: move the old config location so Forge reads the new one
        migrateConfig();
    }

    /** Moves config/infactionoverhaul.cfg to config/srparasites/infactionoverhaul.cfg once. */
    private static void migrateConfig() {
        File configDir = Loader.instance().getConfigDir();
        File oldFile = new File(configDir, Tags.MOD_ID + ".cfg");
        File newFile = new File(configDir, CONFIG_FILE + ".cfg");
        // Does nothing when there is no old file or a new file already exists, so an existing new
        // config is never overwritten and the move happens once.
        if (!oldFile.isFile() || newFile.exists()) {
            return;
        }
        try {
            // Files.move does not create the srparasites folder, so it is made first.
            Files.createDirectories(newFile.getParentFile().toPath());
            Files.move(oldFile.toPath(), newFile.toPath());
            LOGGER.info("Moved config file to {}", newFile);
        } catch (IOException e) {
            // Loading continues after a failure; the error is only logged.
            LOGGER.warn("Could not move config file {} to {}", oldFile, newFile, e);
        }
    }

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        InfectionStorage.register();
        if (SimulationSelfTest.isRequested()) {
            SimulationSelfTest.install();
        }
        // Each compatibility setup runs only when the matching mod is loaded.
        if (Loader.isModLoaded("srpmixins")) {
            SRPMixinsCompat.init();
        }
        WorldCompat.init();
        OreHandler.reloadConfig();
        // The ArchitectureCraft option is read only here, at startup, which is why it is marked as
        // requiring a restart.
        if (Loader.isModLoaded("architecturecraft") && IOConfig.infestArchitectureCraft) {
            VariantInfection.registerHandler(ShapeInfectionHandler.INSTANCE);
        }
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new SimulationCommand());
    }

    @Mod.EventHandler
    public void serverStopping(FMLServerStoppingEvent event) {
        SimulationManager.onServerStopping();
    }

    @Mod.EventHandler
    public void serverStopped(FMLServerStoppedEvent event) {
        SimulationManager.onServerStopped();
    }
}
