// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.event.FMLPreInitializationEvent.
package net.minecraftforge.fml.common.event;

import java.io.File;

import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Sent to every mod before the registries are filled. */
public class FMLPreInitializationEvent extends FMLEvent {

    public File getModConfigurationDirectory() {
        return Loader.instance().getConfigDir();
    }

    public File getSuggestedConfigurationFile() {
        return new File(getModConfigurationDirectory(), getModContainer().getModId() + ".cfg");
    }

    public Logger getModLog() {
        return LogManager.getLogger(getModContainer().getModId());
    }

    public Side getSide() {
        return Loader.instance().getSide();
    }
}
