// Stand-in for Forge 1.12.2's net.minecraftforge.client.event.ModelRegistryEvent.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

/** Posted on the client side after the registries are filled, for mods to register item models. */
public class ModelRegistryEvent extends Event {
}
