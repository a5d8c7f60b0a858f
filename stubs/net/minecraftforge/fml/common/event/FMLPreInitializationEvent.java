// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.event.FMLPreInitializationEvent.
package net.minecraftforge.fml.common.event;

/** Sent to every mod before the registries are filled (its @Config classes are bound just before). */
public class FMLPreInitializationEvent extends FMLEvent {
}
