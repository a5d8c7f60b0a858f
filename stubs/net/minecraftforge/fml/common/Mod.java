// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.Mod (and its nested annotations).
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.minecraftforge.fml.relauncher.Side;

/** Marks a mod's main class; the loader finds it by scanning class files and constructs it when installed. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {

    String modid();

    String name() default "";

    String version() default "";

    /** e.g. "required-after:mixinbooter;required-after:srparasites". */
    String dependencies() default "";

    /** On a method of the mod class taking one FML lifecycle event (preInit, server starting, ...). */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface EventHandler {
    }

    /** A class whose static subscribers are registered on the event bus when its mod is constructed. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber {
        Side[] value() default {Side.CLIENT, Side.SERVER};

        String modid() default "";
    }
}
