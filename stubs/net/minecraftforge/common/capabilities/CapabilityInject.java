// Stand-in for Forge 1.12.2's net.minecraftforge.common.capabilities.CapabilityInject.
package net.minecraftforge.common.capabilities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a static {@code Capability<T>} field: filled with the capability for {@code value()} once
 * that type is registered with {@link CapabilityManager}. The launcher finds these fields by
 * scanning class files.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CapabilityInject {
    Class<?> value();
}
