// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.eventhandler.GenericEvent.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.Type;

/**
 * An event with a type argument. A subscriber declared as {@code Foo<Bar>} only receives
 * events whose {@link #getGenericType()} is {@code Bar}.
 */
public class GenericEvent<T> extends Event {

    private final Class<T> type;

    public GenericEvent(Class<T> type) {
        this.type = type;
    }

    public Type getGenericType() {
        return type;
    }
}
