// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.event.FMLServerStoppedEvent.
package net.minecraftforge.fml.common.event;

/** Sent after the server has stopped and its worlds are unloaded. */
public class FMLServerStoppedEvent extends FMLEvent {
}
