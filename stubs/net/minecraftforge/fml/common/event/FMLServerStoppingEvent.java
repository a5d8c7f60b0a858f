// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.event.FMLServerStoppingEvent.
package net.minecraftforge.fml.common.event;

/** Sent when the server begins to stop, before the worlds are saved. */
public class FMLServerStoppingEvent extends FMLEvent {
}
