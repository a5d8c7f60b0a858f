// Stand-in for Minecraft 1.12.2's net.minecraft.server.MinecraftServer (a dedicated server: only what the mod and the launcher call).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The dedicated server: loads the overworld from {@code <runDir>/world} (or creates it), then
 * ticks 20 times a second (back-to-back with {@code noWait}) and runs console lines read from
 * standard input between ticks, until {@code stop} or {@link #func_71263_m}. It then stops in
 * Forge's order: stopping event, players leave, world saved, WorldEvent.Unload, stopped event.
 * Prints {@code Done} once started and {@code Stopped} just before {@link #run} returns.
 */
public class MinecraftServer implements ICommandSender, Runnable {

    private static final Logger LOGGER = LogManager.getLogger();
    private static final long TICK_NANOS = 50_000_000L;
    /** Ticks between autosaves. */
    private static final int AUTOSAVE_INTERVAL = 900;

    /** tickTimeArray: nanoseconds each of the last 100 ticks took, by tick counter modulo 100. */
    public final long[] field_71311_j = new long[100];
    /** worlds */
    public WorldServer[] field_71305_c = new WorldServer[0];
    /** tickCounter */
    private int field_71315_w;
    /** serverRunning */
    private volatile boolean field_71317_u = true;

    private final File runDir;
    private final boolean noWait;
    private final PlayerList playerList;
    private final Map<String, ICommand> commands = new TreeMap<>();
    private final BlockingQueue<String> pendingCommands = new LinkedBlockingQueue<>();
    private final ConsoleCommands console;

    public MinecraftServer(File runDir, boolean noWait) {
        this.runDir = runDir;
        this.noWait = noWait;
        this.playerList = new PlayerList();
        this.console = new ConsoleCommands(this);
    }

    @Override
    public void run() {
        try {
            FMLCommonHandler.instance().handleServerAboutToStart(this);
            loadAllWorlds();
            FMLCommonHandler.instance().handleServerStarting(this);
            startConsoleReader();
            LOGGER.info("Server started, ticking {}", this.noWait ? "without waiting" : "20 times a second");
            System.out.println("Done");
            long next = System.nanoTime();
            while (this.field_71317_u) {
                runPendingCommands();
                if (!this.field_71317_u) {
                    break;
                }
                func_71217_p();
                if (!this.noWait) {
                    next += TICK_NANOS;
                    long now = System.nanoTime();
                    if (now - next > 40 * TICK_NANOS) {
                        LOGGER.warn("Can't keep up! Skipping {} ticks", (now - next) / TICK_NANOS);
                        next = now;
                    }
                    waitForNextTick(next);
                }
            }
        } catch (Throwable t) {
            LOGGER.error("Encountered an unexpected exception", t);
        } finally {
            try {
                FMLCommonHandler.instance().handleServerStopping();
                func_71260_j();
            } catch (Throwable t) {
                LOGGER.error("Exception stopping the server", t);
            } finally {
                FMLCommonHandler.instance().handleServerStopped();
                System.out.println("Stopped");
                System.out.flush();
            }
        }
    }

    /** Runs console lines as they arrive until the time of the next tick. */
    private void waitForNextTick(long next) throws InterruptedException {
        while (this.field_71317_u) {
            long wait = next - System.nanoTime();
            if (wait <= 0) {
                return;
            }
            // Console lines are run as they arrive while this stub waits between ticks, unlike the
            // dedicated server, which runs its queued console commands once per tick.
            String line = this.pendingCommands.poll(wait, TimeUnit.NANOSECONDS);
            if (line != null) {
                executeCommand(line);
            }
        }
    }

    private void runPendingCommands() {
        String line;
        while (this.field_71317_u && (line = this.pendingCommands.poll()) != null) {
            executeCommand(line);
        }
    }

    /** Reads standard input on a daemon thread; lines wait in a queue for the server thread. */
    private void startConsoleReader() {
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    this.pendingCommands.add(line);
                }
            } catch (IOException e) {
                LOGGER.error("Exception handling console input", e);
            }
        }, "Server console handler");
        reader.setDaemon(true);
        reader.start();
    }

    /** Loads the overworld (level.dat when present, else a new seed) and posts WorldEvent.Load. */
    private void loadAllWorlds() throws IOException {
        File worldDir = new File(this.runDir, "world");
        File levelFile = new File(worldDir, "level.dat");
        WorldInfo info;
        if (levelFile.isFile()) {
            NBTTagCompound root;
            try (InputStream in = new FileInputStream(levelFile)) {
                root = CompressedStreamTools.func_74796_a(in);
            }
            info = new WorldInfo(root.func_74775_l("Data"));
            LOGGER.info("Loading world from {}", worldDir.getPath());
        } else {
            info = new WorldInfo(new Random().nextLong(), "world");
            LOGGER.info("Creating a new flat world in {}", worldDir.getPath());
        }
        WorldServer overworld = new WorldServer(this, worldDir, info, 0);
        overworld.func_175643_b();
        // Only the overworld (dimension 0) is loaded in this stub, unlike the vanilla server,
        // which also loads the Nether (-1) and the End (1).
        this.field_71305_c = new WorldServer[] {overworld};
        DimensionManager.setWorld(0, overworld, this);
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(overworld));
    }

    /** tick: one server tick with its world tick, timed into {@link #field_71311_j}. */
    public void func_71217_p() {
        long start = System.nanoTime();
        FMLCommonHandler.instance().onPreServerTick();
        this.field_71315_w++;
        // Each tick here runs only the Forge tick hooks, the chunk provider tick, the world tick
        // and the entity update, unlike the vanilla tick, which also ticks the network system and
        // the player list.
        for (WorldServer world : this.field_71305_c) {
            FMLCommonHandler.instance().onPreWorldTick(world);
            world.func_72863_F().func_73156_b();
            world.func_72835_b();
            world.func_72939_s();
            FMLCommonHandler.instance().onPostWorldTick(world);
        }
        if (this.field_71315_w % AUTOSAVE_INTERVAL == 0) {
            func_71267_a(true);
        }
        this.field_71311_j[this.field_71315_w % 100] = System.nanoTime() - start;
        FMLCommonHandler.instance().onPostServerTick();
    }

    /** saveAllWorlds: saves every world and writes its chunk files. */
    public void func_71267_a(boolean isSilent) {
        for (WorldServer world : this.field_71305_c) {
            if (!isSilent) {
                LOGGER.info("Saving chunks for level '{}'/{}", world.func_72912_H().func_76065_j(),
                        world.field_73011_w.getDimension());
            }
            world.saveAllChunks(true);
            world.func_73041_k();
        }
    }

    /** stopServer: players leave, worlds are saved and unloaded. */
    public void func_71260_j() {
        LOGGER.info("Stopping server");
        this.playerList.func_72392_r();
        if (this.field_71305_c.length > 0) {
            LOGGER.info("Saving worlds");
            func_71267_a(false);
        }
        for (WorldServer world : this.field_71305_c) {
            MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(world));
            world.func_73041_k();
            DimensionManager.setWorld(world.field_73011_w.getDimension(), null, this);
        }
    }

    // ---------------------------------------------------------------- commands

    /**
     * Runs one console line: the server's own console commands first, then Forge's console hook,
     * then the registered commands by name, else "Unknown command".
     */
    public void executeCommand(String rawLine) {
        String line = rawLine.trim();
        if (line.startsWith("/")) {
            line = line.substring(1).trim();
        }
        if (line.isEmpty()) {
            return;
        }
        try {
            if (this.console.handle(line)) {
                return;
            }
            if (FMLCommonHandler.instance().handleConsoleCommand(line)) {
                return;
            }
        } catch (RuntimeException e) {
            LOGGER.error("Couldn't process command: {}", line, e);
            System.out.println("An unknown error occurred while attempting to perform this command");
            return;
        }
        String[] parts = line.split(" +");
        ICommand command = this.commands.get(parts[0]);
        if (command == null) {
            System.out.println("Unknown command");
            return;
        }
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        try {
            if (command.func_184882_a(this, this)) {
                command.func_184881_a(this, this, args);
            } else {
                System.out.println("You do not have permission to use this command");
            }
        } catch (WrongUsageException e) {
            System.out.println("Usage: " + format(e));
        } catch (CommandException e) {
            System.out.println(format(e));
        } catch (RuntimeException e) {
            LOGGER.error("Couldn't process command: {}", line, e);
            System.out.println("An unknown error occurred while attempting to perform this command");
        }
    }

    private static String format(CommandException e) {
        Object[] args = e.func_74844_a();
        if (args == null || args.length == 0) {
            return e.getMessage();
        }
        try {
            return String.format(e.getMessage(), args);
        } catch (RuntimeException ignored) {
            return e.getMessage();
        }
    }

    /** Registers a command (as Forge's FMLServerStartingEvent.registerServerCommand does). */
    public void registerCommand(ICommand command) {
        // Only the command's name is registered in this stub, so its aliases find nothing, unlike
        // vanilla's CommandHandler, which registers every alias as well.
        this.commands.put(command.func_71517_b(), command);
    }

    // ---------------------------------------------------------------- ICommandSender: the console

    @Override
    public void func_145747_a(ITextComponent component) {
        // Console messages go to standard output in this stub, unlike the vanilla server, which
        // logs the component's unformatted text through its logger.
        System.out.println(component.func_150260_c());
    }

    @Override
    public boolean func_70003_b(int permLevel, String commandName) {
        return true;
    }

    // ---------------------------------------------------------------- state

    /** getTickCounter */
    public int func_71259_af() {
        return this.field_71315_w;
    }

    /** getCurrentPlayerCount */
    public int func_71233_x() {
        return this.playerList.func_72394_k();
    }

    /** initiateShutdown: the loop ends after the current tick. */
    public void func_71263_m() {
        this.field_71317_u = false;
    }

    /** isServerRunning */
    public boolean func_71278_l() {
        return this.field_71317_u;
    }

    /** getPlayerList */
    public PlayerList func_184103_al() {
        return this.playerList;
    }

    /** getWorld: the world of that dimension, or null. */
    @Nullable
    public WorldServer func_71218_a(int dimension) {
        // A dimension that is not loaded gives null in this stub, unlike Forge's patched getWorld,
        // which initialises that dimension through DimensionManager and returns it.
        for (WorldServer world : this.field_71305_c) {
            if (world.field_73011_w.getDimension() == dimension) {
                return world;
            }
        }
        return null;
    }
}
