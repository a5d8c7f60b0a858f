// Stand-in for LaunchWrapper's LaunchClassLoader: defines game and mod classes child-first through the Mixin transformer.
package launcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Loads game and mod classes itself (child-first) from the class path's class files, passing
 * their bytes through the Mixin transformer once it is ready. The JDK, Mixin, MixinExtras, ASM,
 * guava, gson, log4j, fastutil, JUnit and this launcher come from the parent loader. A class
 * with no class file is asked of the transformer (Mixin may generate it). An optional mod that
 * is not installed ({@code launcher.mods}) has no classes, as in the game.
 */
public class GameClassLoader extends ClassLoader {

    private static final List<String> PARENT_FIRST = Arrays.asList("java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "com.llamalad7.", "org.objectweb.asm.", "com.google.", "org.apache.logging.",
            "it.unimi.dsi.", "org.junit.", "launcher.", "org.w3c.", "org.xml.");

    private static final Map<String, String> OPTIONAL_MODS = Map.of("srpmixins.", "srpmixins",
            "com.elytradev.architecture.", "architecturecraft", "io.github.opencubicchunks.", "cubicchunks",
            "oremod.", "oremod");

    static {
        registerAsParallelCapable();
    }

    private volatile IMixinTransformer transformer;

    public GameClassLoader(ClassLoader parent) {
        super("game", parent);
    }

    /** From now on every class defined here goes through the transformer. */
    void setTransformer(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    boolean isClassLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (isParentFirst(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                c = findClass(name);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (isNotInstalled(name)) {
            throw new ClassNotFoundException(name + " (its mod is not installed)");
        }
        String resource = name.replace('.', '/') + ".class";
        URL url = getParent().getResource(resource);
        if (url != null && "jrt".equals(url.getProtocol())) {
            return getParent().loadClass(name);
        }
        byte[] bytes = null;
        if (url != null) {
            try (InputStream in = url.openStream()) {
                bytes = in.readAllBytes();
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
        IMixinTransformer t = transformer;
        if (t != null) {
            bytes = bytes != null ? t.transformClassBytes(name, name, bytes)
                    : t.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
        }
        if (bytes == null) {
            throw new ClassNotFoundException(name);
        }
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            String pkg = name.substring(0, dot);
            if (getDefinedPackage(pkg) == null) {
                try {
                    definePackage(pkg, null, null, null, null, null, null, null);
                } catch (IllegalArgumentException e) {
                    // defined meanwhile by another thread
                }
            }
        }
        return defineClass(name, bytes, 0, bytes.length);
    }

    /** Whether the class belongs to an optional mod that is not installed. */
    static boolean isNotInstalled(String name) {
        List<String> installed = Arrays.asList(System.getProperty("launcher.mods", "").split(","));
        for (Map.Entry<String, String> mod : OPTIONAL_MODS.entrySet()) {
            if (name.startsWith(mod.getKey()) && !installed.contains(mod.getValue())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isParentFirst(String name) {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
