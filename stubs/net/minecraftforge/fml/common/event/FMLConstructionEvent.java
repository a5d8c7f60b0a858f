// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.event.FMLConstructionEvent.
package net.minecraftforge.fml.common.event;

/** Sent right after the mod classes are constructed. */
public class FMLConstructionEvent extends FMLEvent {
}
