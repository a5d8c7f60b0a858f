// Stand-in for the Forge + MixinBooter + LaunchWrapper start: bootstraps Mixin, queues the mod's mixin configs, then starts the game side.
package launcher;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import net.minecraftforge.fml.common.discovery.ClassScanner;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Starts the game with the mod: {@code java -cp ... launcher.Main [--mods a,b,c] [--client] [--nowait]}
 * in the run directory (the working directory).
 * <ul>
 * <li>{@code --mods}: optional mods to install (srpmixins, architecturecraft, cubicchunks);</li>
 * <li>{@code --client}: run on the client side (integrated server) instead of the dedicated server;</li>
 * <li>{@code --nowait}: run ticks back-to-back instead of 20 per second.</li>
 * </ul>
 * Order: Mixin bootstrap, one transformer, MixinExtras, the side, the configs offered by each
 * {@code ILateMixinLoader} found in the class files (queued as it answers), phases INIT and
 * DEFAULT, and only then the game classes, through {@code Loader.launch} in the game loader.
 */
public class Main {

    private static final Logger LOGGER = LogManager.getLogger("Launcher");
    private static final String LATE_LOADER = "zone.rong.mixinbooter.ILateMixinLoader";

    public static void main(String[] args) throws Exception {
        String mods = "";
        boolean client = false;
        boolean noWait = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--mods":
                    mods = i + 1 < args.length ? args[++i] : "";
                    break;
                case "--client":
                    client = true;
                    break;
                case "--nowait":
                    noWait = true;
                    break;
                default:
                    System.err.println("Unknown option " + args[i]);
                    System.err.println("Usage: launcher.Main [--mods srpmixins,architecturecraft,cubicchunks,oremod] [--client] [--nowait]");
                    System.exit(2);
            }
        }
        System.setProperty("launcher.mods", mods);
        System.setProperty("launcher.side", client ? "client" : "server");
        LOGGER.info("Starting on the {} side, optional mods: {}", client ? "client" : "server",
                mods.isEmpty() ? "none" : mods);

        GameClassLoader loader = new GameClassLoader(Main.class.getClassLoader());
        MixinServiceLauncher.gameLoader = loader;
        Thread.currentThread().setContextClassLoader(loader);

        MixinBootstrap.init();
        IMixinTransformer transformer = MixinServiceLauncher.transformerFactory.createTransformer();
        MixinExtrasBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(client ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);

        ClassScanner scan = new ClassScanner();
        scan.scanClassPath();
        for (String className : scan.lateMixinLoaders) {
            if (!GameClassLoader.isNotInstalled(className)) {
                queueConfigs(loader, className);
            }
        }

        MixinServiceLauncher.phaseConsumer.accept(MixinEnvironment.Phase.INIT);
        MixinServiceLauncher.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        loader.setTransformer(transformer);

        Class<?> forge = Class.forName("net.minecraftforge.fml.common.Loader", true, loader);
        Method launch = forge.getMethod("launch", File.class, boolean.class);
        try {
            launch.invoke(null, new File(System.getProperty("user.dir")), noWait);
        } catch (InvocationTargetException e) {
            LOGGER.fatal("The game crashed", e.getCause());
            System.exit(1);
        }
        System.exit(0);
    }

    /** Asks a late mixin loader (through the game loader) for its configs and adds those it queues. */
    private static void queueConfigs(GameClassLoader loader, String className) throws Exception {
        Class<?> cls = Class.forName(className, true, loader);
        Object lateLoader = cls.getDeclaredConstructor().newInstance();
        Class<?> api = Class.forName(LATE_LOADER, true, loader);
        @SuppressWarnings("unchecked")
        List<String> configs = (List<String>) api.getMethod("getMixinConfigs").invoke(lateLoader);
        Method should = api.getMethod("shouldMixinConfigQueue", String.class);
        Method queued = api.getMethod("onMixinConfigQueued", String.class);
        for (String config : configs) {
            if ((Boolean) should.invoke(lateLoader, config)) {
                Mixins.addConfiguration(config);
                queued.invoke(lateLoader, config);
                LOGGER.info("Queued mixin config {} from {}", config, className);
            } else {
                LOGGER.info("Skipped mixin config {} from {}", config, className);
            }
        }
    }
}
