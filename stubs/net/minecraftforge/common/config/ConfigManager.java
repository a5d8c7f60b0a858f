// Stand-in for Forge 1.12.2's net.minecraftforge.common.config.ConfigManager (binds @Config classes to .cfg files).
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraftforge.fml.common.Loader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Binds each {@link Config} class to {@code config/<name>.cfg} in Forge's text format:
 * <pre>
 * general {
 *     B:"Infest Stairs"=true
 *
 *     ores {
 *         S:Blacklist &lt;
 *             minecraft:iron_ore
 *          &gt;
 *     }
 * }
 * </pre>
 * Types: B boolean, I int, D double, S string or enum (by constant name). Top-level fields are
 * in the class's category ("general"); a nested object becomes a sub-category named by its
 * {@code @Name} in lower case. When the file is missing it is written from the fields'
 * defaults; otherwise it is read into the fields, and written again if entries were missing or
 * unreadable. {@link #sync} reads the file again.
 */
public class ConfigManager {

    private static final Logger LOGGER = LogManager.getLogger("ConfigManager");
    private static final String INDENT = "    ";

    private static final Map<String, List<Binding>> BY_MOD = new LinkedHashMap<>();

    /** Binds a loaded @Config class: its file is resolved now and read (or written) at once. */
    public static void register(Class<?> configClass) {
        Config config = configClass.getAnnotation(Config.class);
        String name = config.name().isEmpty() ? config.modid() : config.name();
        File file = new File(Loader.instance().getConfigDir(), name + ".cfg");
        Binding binding = new Binding(configClass, config.category(), file);
        BY_MOD.computeIfAbsent(config.modid(), k -> new ArrayList<>()).add(binding);
        binding.load();
    }

    /** Reads the mod's config files again into its @Config classes. */
    public static void sync(String modid, Config.Type type) {
        // The type argument is ignored, and every class bound for the mod is read again from its
        // file, whereas Forge syncs only the classes of the given type.
        for (Binding binding : BY_MOD.getOrDefault(modid, new ArrayList<>())) {
            binding.load();
        }
    }

    /** One @Config class and its file. */
    private static final class Binding {
        final Class<?> cls;
        final String category;
        final File file;
        /** Property key -> default value, captured from the fields before the first read. */
        final Map<String, Object> defaults = new HashMap<>();

        Binding(Class<?> cls, String category, File file) {
            this.cls = cls;
            this.category = category;
            this.file = file;
            visit(null, cls, key(category), (key, holder, field) -> defaults.put(key, copy(get(field, holder))));
        }

        void load() {
            if (!file.isFile()) {
                LOGGER.info("Writing default config file {}", file);
                save();
                return;
            }
            Map<String, Object> values;
            try {
                values = parse(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                LOGGER.error("Could not read config file {}", file, e);
                return;
            }
            boolean[] rewrite = {false};
            visit(null, cls, key(category), (key, holder, field) -> {
                Object raw = values.get(key);
                Object value = raw == null ? null : convert(field, raw);
                if (value == null) {
                    if (raw != null) {
                        LOGGER.warn("Config {}: invalid value {} for {}, using the default", file, raw, key.replace('\n', '.'));
                    }
                    value = copy(defaults.get(key));
                    rewrite[0] = true;
                }
                set(field, holder, value);
            });
            LOGGER.info("Loaded config file {}", file);
            if (rewrite[0]) {
                save();
            }
        }

        void save() {
            StringBuilder out = new StringBuilder("# Configuration file\n\n");
            out.append(quote(category)).append(" {\n");
            writeFields(out, null, cls, INDENT);
            out.append("}\n");
            try {
                Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
                Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                LOGGER.error("Could not write config file {}", file, e);
            }
        }

        private void writeFields(StringBuilder out, Object holder, Class<?> type, String indent) {
            List<Field> nested = new ArrayList<>();
            for (Field field : fields(type, holder == null)) {
                if (!isValue(field.getType())) {
                    nested.add(field);
                    continue;
                }
                Object value = get(field, holder);
                // No comment lines are written above an entry, so @Comment text, ranges and
                // defaults never reach the file, whereas Forge writes them as lines starting with
                // # above each property.
                out.append(indent).append(typeChar(field.getType())).append(':').append(quote(name(field)));
                if (field.getType().isArray()) {
                    out.append(" <\n");
                    for (int i = 0; i < Array.getLength(value); i++) {
                        out.append(indent).append(INDENT).append(text(Array.get(value, i))).append('\n');
                    }
                    out.append(indent).append(" >\n\n");
                } else {
                    out.append('=').append(text(value)).append("\n\n");
                }
            }
            for (Field field : nested) {
                String sub = name(field).toLowerCase(Locale.ROOT);
                out.append(indent).append(quote(sub)).append(" {\n");
                writeFields(out, get(field, holder), field.getType(), indent + INDENT);
                out.append(indent).append("}\n\n");
            }
        }
    }

    // ---------------------------------------------------------------- fields

    private interface FieldVisitor {
        void accept(String key, Object holder, Field field);
    }

    /** Visits every value field under {@code path}, descending into nested objects. */
    private static void visit(Object holder, Class<?> type, String path, FieldVisitor visitor) {
        for (Field field : fields(type, holder == null)) {
            if (isValue(field.getType())) {
                visitor.accept(path + "\n" + name(field), holder, field);
            } else {
                Object child = get(field, holder);
                if (child != null) {
                    visit(child, field.getType(), path + "\n" + name(field).toLowerCase(Locale.ROOT), visitor);
                }
            }
        }
    }

    /** Public fields, static ones for the config class itself, instance ones for nested objects. */
    private static List<Field> fields(Class<?> type, boolean statics) {
        List<Field> result = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isPublic(mod) && Modifier.isStatic(mod) == statics && !field.isSynthetic()) {
                result.add(field);
            }
        }
        return result;
    }

    private static String name(Field field) {
        Config.Name name = field.getAnnotation(Config.Name.class);
        return name != null ? name.value() : field.getName();
    }

    private static String key(String category) {
        return category.toLowerCase(Locale.ROOT);
    }

    private static boolean isValue(Class<?> type) {
        Class<?> t = type.isArray() ? type.getComponentType() : type;
        // Only boolean, int, double, String and enum fields, and arrays of the first four, count
        // as values here. Any other type, such as float or a Map, is walked as a nested category.
        // Forge, by contrast, stores float fields as properties and Map fields as categories of
        // entries.
        return t == boolean.class || t == int.class || t == double.class
                || t == String.class || (!type.isArray() && t.isEnum());
    }

    private static char typeChar(Class<?> type) {
        Class<?> t = type.isArray() ? type.getComponentType() : type;
        if (t == boolean.class) {
            return 'B';
        }
        if (t == int.class) {
            return 'I';
        }
        if (t == double.class) {
            return 'D';
        }
        return 'S';
    }

    private static String text(Object value) {
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return String.valueOf(value);
    }

    private static Object get(Field field, Object holder) {
        try {
            field.setAccessible(true);
            return field.get(holder);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field field, Object holder, Object value) {
        try {
            field.setAccessible(true);
            field.set(holder, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object copy(Object value) {
        if (value != null && value.getClass().isArray()) {
            int n = Array.getLength(value);
            Object result = Array.newInstance(value.getClass().getComponentType(), n);
            System.arraycopy(value, 0, result, 0, n);
            return result;
        }
        return value;
    }

    /** The file's text (a String, or a List of lines for arrays) as the field's type; null if unreadable. */
    private static Object convert(Field field, Object raw) {
        Class<?> type = field.getType();
        try {
            if (type.isArray()) {
                if (!(raw instanceof List)) {
                    return null;
                }
                List<?> lines = (List<?>) raw;
                Object result = Array.newInstance(type.getComponentType(), lines.size());
                for (int i = 0; i < lines.size(); i++) {
                    Object v = scalar(type.getComponentType(), (String) lines.get(i));
                    if (v == null) {
                        return null;
                    }
                    Array.set(result, i, v);
                }
                return result;
            }
            return raw instanceof String ? scalar(type, (String) raw) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object scalar(Class<?> type, String s) {
        String t = s.trim();
        if (type == String.class) {
            return s;
        }
        if (type == boolean.class) {
            if (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false")) {
                return Boolean.parseBoolean(t);
            }
            return null;
        }
        if (type == int.class) {
            return Integer.parseInt(t);
        }
        if (type == double.class) {
            return Double.parseDouble(t);
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class) type, t);
        }
        return null;
    }

    // ---------------------------------------------------------------- text format

    private static String quote(String name) {
        return name.matches("[A-Za-z0-9_.-]+") ? name : "\"" + name + "\"";
    }

    /**
     * Reads the file into property key (category path and name, joined by newlines, categories
     * in lower case) -> value text, or list of lines for arrays.
     */
    private static Map<String, Object> parse(List<String> lines) {
        Map<String, Object> values = new HashMap<>();
        List<String> path = new ArrayList<>();
        String listKey = null;
        List<String> list = null;
        for (String rawLine : lines) {
            String line = rawLine.trim();
            if (list != null) {
                if (line.equals(">")) {
                    values.put(listKey, list);
                    list = null;
                } else if (!line.isEmpty()) {
                    list.add(line);
                }
                continue;
            }
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("}")) {
                if (!path.isEmpty()) {
                    path.remove(path.size() - 1);
                }
                continue;
            }
            if (line.endsWith("{") && (line.length() < 2 || line.charAt(1) != ':')) {
                path.add(unquote(line.substring(0, line.length() - 1).trim()).toLowerCase(Locale.ROOT));
                continue;
            }
            if (line.length() < 2 || line.charAt(1) != ':') {
                continue;
            }
            String rest = line.substring(2);
            String name;
            if (rest.startsWith("\"")) {
                int end = rest.indexOf('"', 1);
                if (end < 0) {
                    continue;
                }
                name = rest.substring(1, end);
                rest = rest.substring(end + 1);
            } else {
                int end = 0;
                while (end < rest.length() && rest.charAt(end) != '=' && rest.charAt(end) != ' ' && rest.charAt(end) != '<') {
                    end++;
                }
                name = rest.substring(0, end);
                rest = rest.substring(end);
            }
            String key = String.join("\n", path) + "\n" + name;
            rest = rest.trim();
            if (rest.startsWith("=")) {
                values.put(key, rest.substring(1));
            } else if (rest.startsWith("<")) {
                listKey = key;
                list = new ArrayList<>();
                String after = rest.substring(1).trim();
                if (after.equals(">")) {
                    values.put(listKey, list);
                    list = null;
                }
            }
        }
        return values;
    }

    private static String unquote(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }
}
