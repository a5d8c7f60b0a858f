// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.eventhandler.EventBus (register, unregister, post).
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModContainer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Delivers posted events to {@link SubscribeEvent} methods. {@code register(SomeClass.class)}
 * registers the class's static subscribers, {@code register(object)} the object's instance
 * subscribers (its class and superclasses). Generic events reach only subscribers whose
 * parameter's type argument matches the event's generic type. The mod active while a listener
 * was registered is made active again while it runs (registry names without a domain use it).
 */
public class EventBus {

    private static final Logger LOGGER = LogManager.getLogger("EventBus");

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registered = ConcurrentHashMap.newKeySet();

    public void register(Object target) {
        if (!registered.add(target)) {
            return;
        }
        boolean isStatic = target instanceof Class;
        Class<?> cls = isStatic ? (Class<?>) target : target.getClass();
        ModContainer mod = Loader.instance().activeModContainer();
        List<Listener> found = new ArrayList<>();
        for (Class<?> k = cls; k != null && k != Object.class; k = isStatic ? null : k.getSuperclass()) {
            for (Method method : k.getDeclaredMethods()) {
                SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(method.getModifiers()) != isStatic) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                method.setAccessible(true);
                found.add(new Listener(target, isStatic ? null : target, method, params[0],
                        genericFilter(method), mod));
            }
        }
        listeners.addAll(found);
    }

    /**
     * Delivers {@code event} to every matching subscriber, in the order they were registered.
     *
     * @return true when the event was cancelled
     */
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (!l.eventType.isInstance(event)) {
                continue;
            }
            if (l.filter != null && (!(event instanceof GenericEvent)
                    || ((GenericEvent<?>) event).getGenericType() != l.filter)) {
                continue;
            }
            Loader loader = Loader.instance();
            ModContainer previous = loader.activeModContainer();
            if (l.mod != null) {
                loader.setActiveModContainer(l.mod);
            }
            try {
                l.method.invoke(l.instance, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                LOGGER.error("Exception caught during firing event {} in {}", event, l.method, cause);
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } finally {
                loader.setActiveModContainer(previous);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    /** The type argument of a generic event parameter, or null for a non-generic or wildcard one. */
    private static Class<?> genericFilter(Method method) {
        if (!GenericEvent.class.isAssignableFrom(method.getParameterTypes()[0])) {
            return null;
        }
        Type param = method.getGenericParameterTypes()[0];
        if (param instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) param).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
            if (arg instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) arg).getRawType();
            }
        }
        return null;
    }

    private static final class Listener {
        final Object owner;
        final Object instance;
        final Method method;
        final Class<?> eventType;
        final Class<?> filter;
        final ModContainer mod;

        Listener(Object owner, Object instance, Method method, Class<?> eventType, Class<?> filter,
                 ModContainer mod) {
            this.mod = mod;
            this.owner = owner;
            this.instance = instance;
            this.method = method;
            this.eventType = eventType;
            this.filter = filter;
        }
    }
}
