// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.FMLCommonHandler (server lifecycle, ticks, console hook).
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

/** The server's calls into Forge: starting and stopping, tick events, and console lines it does not know. */
public class FMLCommonHandler {

    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    private MinecraftServer server;

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    public MinecraftServer getMinecraftServerInstance() {
        return server;
    }

    /** Called by the server before it loads its worlds. */
    public boolean handleServerAboutToStart(MinecraftServer server) {
        this.server = server;
        return true;
    }

    /** Called by the server once the overworld is loaded: sends FMLServerStartingEvent to the mods. */
    public boolean handleServerStarting(MinecraftServer server) {
        this.server = server;
        Loader.instance().sendToMods(new FMLServerStartingEvent(server));
        return true;
    }

    /** Called when the server begins to stop, before the worlds are saved. */
    public void handleServerStopping() {
        Loader.instance().sendToMods(new FMLServerStoppingEvent());
    }

    /** Called after the worlds are saved and unloaded. */
    public void handleServerStopped() {
        Loader.instance().sendToMods(new FMLServerStoppedEvent());
        server = null;
    }

    public void onPreServerTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
    }

    public void onPostServerTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public void onPreWorldTick(World world) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.START, world));
    }

    public void onPostWorldTick(World world) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
    }

    /**
     * A console line the server does not know. {@code configchanged <modid>} stands in for
     * closing Forge's config screen: it posts ConfigChangedEvent.OnConfigChangedEvent for that
     * mod and prints {@code Config changed for <modid>}.
     *
     * @return true when the line was handled here
     */
    public boolean handleConsoleCommand(String line) {
        String[] parts = line.trim().split("\\s+");
        if (!parts[0].equals("configchanged")) {
            return false;
        }
        if (parts.length != 2) {
            System.out.println("Usage: configchanged <modid>");
            return true;
        }
        String modid = parts[1];
        if (!Loader.isModLoaded(modid)) {
            System.out.println("No mod with id " + modid);
            return true;
        }
        boolean running = server != null;
        MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent(modid, null, running, false));
        System.out.println("Config changed for " + modid);
        return true;
    }
}
