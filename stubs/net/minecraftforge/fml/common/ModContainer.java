// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.ModContainer (only what is called).
package net.minecraftforge.fml.common;

/** An installed mod: its id and instance. */
public interface ModContainer {

    String getModId();

    Object getMod();
}
