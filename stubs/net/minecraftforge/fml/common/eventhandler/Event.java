// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.eventhandler.Event (only what the mod and the stand-ins use).
package net.minecraftforge.fml.common.eventhandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Base of every event posted on an {@link EventBus}. Cancelable when the class carries {@link Cancelable}. */
public class Event {

    private static final Map<Class<?>, Boolean> CANCELABLE = new ConcurrentHashMap<>();

    private boolean canceled;

    public Event() {
    }

    /** True when this event's class or one of its superclasses is annotated {@link Cancelable}. */
    public boolean isCancelable() {
        return CANCELABLE.computeIfAbsent(getClass(), c -> {
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                if (k.isAnnotationPresent(Cancelable.class)) {
                    return true;
                }
            }
            return false;
        });
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }
}
