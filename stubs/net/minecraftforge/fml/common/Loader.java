// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.Loader: the installed mods and the game-side start.
package net.minecraftforge.fml.common;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.discovery.ClassScanner;
import net.minecraftforge.fml.common.event.FMLConstructionEvent;
import net.minecraftforge.fml.common.event.FMLEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.oredict.OreDictionary;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.Type;

/**
 * Knows which mods are installed and runs the game side of the start: scan, construct the
 * installed {@code @Mod} classes, preInit (binding their {@code @Config} classes first), the
 * block and item registry events, the model event (client side), then the server.
 * <p>
 * Installed: {@code mixinbooter} (no class), {@code srparasites} and {@code infactionoverhaul}
 * always, plus the mods named in the system property {@code launcher.mods} (comma separated;
 * set by the launcher's {@code --mods}). The side comes from {@code launcher.side}
 * ({@code client} or {@code server}). The config directory is {@code config/} in the working
 * directory.
 */
public class Loader {

    private static final Logger LOGGER = LogManager.getLogger("FML");
    private static final List<String> ALWAYS = Arrays.asList("mixinbooter", "srparasites", "infactionoverhaul");
    private static final Loader INSTANCE = new Loader();

    private final Set<String> installed = new LinkedHashSet<>(ALWAYS);
    private final Side side;
    private final File configDir = new File("config").getAbsoluteFile();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private ModContainer active;

    private Loader() {
        String extra = System.getProperty("launcher.mods", "");
        for (String mod : extra.split(",")) {
            if (!mod.trim().isEmpty()) {
                installed.add(mod.trim());
            }
        }
        side = "client".equalsIgnoreCase(System.getProperty("launcher.side", "server")) ? Side.CLIENT : Side.SERVER;
    }

    public static Loader instance() {
        return INSTANCE;
    }

    /** Whether the mod is installed; known before any mod class is loaded. */
    public static boolean isModLoaded(String modid) {
        return INSTANCE.installed.contains(modid);
    }

    public File getConfigDir() {
        return configDir;
    }

    public Map<String, ModContainer> getIndexedModList() {
        return Collections.unmodifiableMap(mods);
    }

    /** The container whose mod instance is {@code mod} (or whose id is {@code mod}, for a String). */
    public ModContainer getModContainer(Object mod) {
        for (ModContainer container : mods.values()) {
            if (container.getMod() == mod || container.getModId().equals(mod)) {
                return container;
            }
        }
        return null;
    }

    public ModContainer activeModContainer() {
        return active;
    }

    public void setActiveModContainer(ModContainer container) {
        this.active = container;
    }

    /** The active mod's id, or "minecraft" outside any mod's code. */
    public String activeModId() {
        return active != null ? active.getModId() : "minecraft";
    }

    // ---------------------------------------------------------------- start

    /** Entry called by the launcher inside the game class loader: load the mods, then run the server. */
    public static void launch(File runDir, boolean noWait) {
        INSTANCE.loadMods();
        new MinecraftServer(runDir, noWait).run();
    }

    /** Scans, constructs the installed mods and takes them through preInit and the registry events. */
    public void loadMods() {
        configDir.mkdirs();
        ClassScanner scan = new ClassScanner();
        scan.scanClassPath();
        for (ClassScanner.Found f : scan.capabilityInjects) {
            CapabilityManager.INSTANCE.addInjection(((Type) f.values.get("value")).getClassName(), f.className, f.fieldName);
        }

        Map<String, ClassScanner.Found> modClasses = new LinkedHashMap<>();
        for (ClassScanner.Found f : scan.mods) {
            if (installed.contains(f.string("modid"))) {
                modClasses.put(f.string("modid"), f);
            }
        }
        for (ClassScanner.Found f : modClasses.values()) {
            construct(f, scan);
        }
        // Subscribers with no mod id belong to no installed mod in particular.
        for (ClassScanner.Found sub : scan.subscribers) {
            if (sub.string("modid").isEmpty()) {
                registerSubscriber(sub);
            }
        }
        LOGGER.info("Installed mods: {}", String.join(", ", mods.keySet()));
        sendToMods(new FMLConstructionEvent());

        OreDictionary.initVanillaEntries();
        for (ModContainer mod : mods.values()) {
            active = mod;
            for (ClassScanner.Found cfg : scan.configs) {
                if (mod.getModId().equals(cfg.string("modid"))) {
                    ConfigManager.register(load(cfg.className));
                }
            }
            send(mod, new FMLPreInitializationEvent());
        }
        active = null;

        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(new ResourceLocation("minecraft", "blocks"), ForgeRegistries.BLOCKS));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(new ResourceLocation("minecraft", "items"), ForgeRegistries.ITEMS));
        for (Block block : ForgeRegistries.BLOCKS) {
            LOGGER.info("Registered block {}", block.getRegistryName());
        }
        for (Item item : ForgeRegistries.ITEMS) {
            LOGGER.info("Registered item {}", item.getRegistryName());
        }
        if (side == Side.CLIENT) {
            MinecraftForge.EVENT_BUS.post(new ModelRegistryEvent());
        }
        LOGGER.info("Mods loaded on the {} side", side.name().toLowerCase(Locale.ROOT));
    }

    /** Sends a lifecycle event to the {@code @Mod.EventHandler} methods of every constructed mod, in load order. */
    public void sendToMods(FMLEvent event) {
        for (ModContainer mod : mods.values()) {
            send(mod, event);
        }
    }

    private void send(ModContainer mod, FMLEvent event) {
        ModContainer previous = active;
        active = mod;
        try {
            for (Method method : mod.getMod().getClass().getMethods()) {
                if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(mod.getMod(), event);
                }
            }
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Mod " + mod.getModId() + " failed in " + event.getEventType(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            active = previous;
        }
    }

    private void construct(ClassScanner.Found f, ClassScanner scan) {
        String modid = f.string("modid");
        FMLModContainer container = new FMLModContainer(modid);
        mods.put(modid, container);
        active = container;
        try {
            Class<?> cls = load(f.className);
            container.mod = cls.getDeclaredConstructor().newInstance();
            for (ClassScanner.Found sub : scan.subscribers) {
                if (modid.equals(sub.string("modid"))) {
                    registerSubscriber(sub);
                }
            }
            LOGGER.info("Constructed mod {} ({})", modid, f.className);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Mod " + modid + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Mod " + modid + " failed to construct", e);
        } finally {
            active = null;
        }
    }

    /** Registers a subscriber class's static subscribers when its side list includes this side. */
    @SuppressWarnings("unchecked")
    private void registerSubscriber(ClassScanner.Found sub) {
        Object sides = sub.values.get("value");
        if (sides instanceof List && !((List<Object>) sides).contains(side.name())) {
            return;
        }
        MinecraftForge.EVENT_BUS.register(load(sub.className));
    }

    private Class<?> load(String className) {
        try {
            return Class.forName(className, true, Loader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** A constructed installed mod. */
    private static final class FMLModContainer implements ModContainer {
        private final String modid;
        private Object mod;

        FMLModContainer(String modid) {
            this.modid = modid;
        }

        @Override
        public String getModId() {
            return modid;
        }

        @Override
        public Object getMod() {
            return mod;
        }

        @Override
        public String toString() {
            return "ModContainer{" + modid + "}";
        }
    }
}
