// Stand-in for the annotation scan of Forge 1.12.2's mod discovery (net.minecraftforge.fml.common.discovery): reads class files with ASM, loads nothing.
package net.minecraftforge.fml.common.discovery;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Scans the class files in the class path's directories for {@code @Mod},
 * {@code @Mod.EventBusSubscriber}, {@code @Config} classes and {@code @CapabilityInject}
 * fields, as Forge's discovery does, without loading any class; also the classes implementing
 * MixinBooter's {@code ILateMixinLoader}, which MixinBooter reads from the same scan.
 */
public class ClassScanner {

    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final String CONFIG = "Lnet/minecraftforge/common/config/Config;";
    private static final String CAP_INJECT = "Lnet/minecraftforge/common/capabilities/CapabilityInject;";
    private static final String LATE_LOADER = "zone/rong/mixinbooter/ILateMixinLoader";

    /** One annotation found: the class (and field) it sits on and its values. */
    public static final class Found {
        public final String className;
        public final String fieldName;
        /** Attribute -> String, Type (class literal), String (enum constant name) or List of those. */
        public final Map<String, Object> values = new HashMap<>();

        Found(String className, String fieldName) {
            this.className = className;
            this.fieldName = fieldName;
        }

        public String string(String key) {
            Object v = values.get(key);
            return v == null ? "" : v.toString();
        }
    }

    public final List<Found> mods = new ArrayList<>();
    public final List<Found> subscribers = new ArrayList<>();
    public final List<Found> configs = new ArrayList<>();
    public final List<Found> capabilityInjects = new ArrayList<>();
    public final List<String> lateMixinLoaders = new ArrayList<>();

    /** Scans every directory on {@code java.class.path}. */
    public void scanClassPath() {
        // Only the class path is read, while Forge's discovery also searches the mods directory
        // for mod jars.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File dir = new File(entry);
            // Jar files on the class path are skipped, so only directories of class files are
            // walked.
            if (dir.isDirectory()) {
                scanDirectory(dir.toPath());
            }
        }
    }

    private void scanDirectory(Path root) {
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(p -> p.toString().endsWith(".class")).sorted().forEach(this::scanFile);
        } catch (IOException e) {
            throw new RuntimeException("Could not scan " + root, e);
        }
    }

    private void scanFile(Path file) {
        try (InputStream in = Files.newInputStream(file)) {
            new ClassReader(in).accept(new Visitor(), ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        } catch (IOException e) {
            throw new RuntimeException("Could not read " + file, e);
        }
    }

    /**
     * Forge's discovery records every annotation in its ASM data table, but this scan keeps only
     * the four kinds listed here and drops the rest.
     */
    private List<Found> listFor(String desc, boolean onField) {
        if (onField) {
            return CAP_INJECT.equals(desc) ? capabilityInjects : null;
        }
        switch (desc) {
            case MOD:
                return mods;
            case SUBSCRIBER:
                return subscribers;
            case CONFIG:
                return configs;
            default:
                return null;
        }
    }

    private final class Visitor extends ClassVisitor {
        private String className;

        Visitor() {
            super(Opcodes.ASM9);
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            className = name.replace('/', '.');
            if (Arrays.asList(interfaces).contains(LATE_LOADER)) {
                lateMixinLoaders.add(className);
            }
        }

        @Override
        public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
            List<Found> list = listFor(desc, false);
            if (list == null) {
                return null;
            }
            Found found = new Found(className, null);
            list.add(found);
            return new Values(found.values);
        }

        @Override
        public FieldVisitor visitField(int access, String name, String desc, String signature, Object value) {
            return new FieldVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String annDesc, boolean visible) {
                    List<Found> list = listFor(annDesc, true);
                    if (list == null) {
                        return null;
                    }
                    Found found = new Found(className, name);
                    list.add(found);
                    return new Values(found.values);
                }
            };
        }
    }

    /** Collects annotation attribute values; class literals stay {@link Type}s, enums become their names. */
    private static final class Values extends AnnotationVisitor {
        private final Map<String, Object> values;

        Values(Map<String, Object> values) {
            super(Opcodes.ASM9);
            this.values = values;
        }

        @Override
        public void visit(String name, Object value) {
            values.put(name, value);
        }

        @Override
        public void visitEnum(String name, String desc, String value) {
            values.put(name, value);
        }

        @Override
        public AnnotationVisitor visitArray(String name) {
            List<Object> list = new ArrayList<>();
            values.put(name, list);
            return new AnnotationVisitor(Opcodes.ASM9) {
                @Override
                public void visit(String n, Object value) {
                    list.add(value);
                }

                @Override
                public void visitEnum(String n, String desc, String value) {
                    list.add(value);
                }
            };
        }
    }
}
