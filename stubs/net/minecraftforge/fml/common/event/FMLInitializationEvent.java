// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.event.FMLInitializationEvent.
package net.minecraftforge.fml.common.event;

/** Sent to every mod after the registries are filled. */
public class FMLInitializationEvent extends FMLEvent {
}
