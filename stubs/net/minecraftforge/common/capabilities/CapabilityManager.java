// Stand-in for Forge 1.12.2's net.minecraftforge.common.capabilities.CapabilityManager.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Registers capability types. Registering a type fills every {@link CapabilityInject} field
 * that asked for it (the fields are handed over by the loader's class scan).
 */
public enum CapabilityManager {
    INSTANCE;

    private static final Logger LOGGER = LogManager.getLogger("CapabilityManager");

    /** Capability type name -> "owner class name#field name" of the fields to fill. */
    private final Map<String, List<String>> injections = new HashMap<>();

    public <T> void register(Class<T> type, Capability.IStorage<T> storage, Callable<? extends T> factory) {
        String name = type.getName().intern();
        Capability<T> cap = new Capability<>(name, storage, factory);
        for (String target : injections.getOrDefault(name, new ArrayList<>())) {
            int hash = target.indexOf('#');
            try {
                Class<?> owner = Class.forName(target.substring(0, hash), true, getClass().getClassLoader());
                Field field = owner.getDeclaredField(target.substring(hash + 1));
                field.setAccessible(true);
                field.set(null, cap);
            } catch (ReflectiveOperationException e) {
                LOGGER.warn("Unable to inject capability {} at {}", name, target, e);
            }
        }
    }

    /** Called by the loader for each {@code @CapabilityInject(type)} field found by the scan. */
    public void addInjection(String typeName, String ownerClass, String fieldName) {
        injections.computeIfAbsent(typeName.intern(), k -> new ArrayList<>()).add(ownerClass + "#" + fieldName);
    }
}
