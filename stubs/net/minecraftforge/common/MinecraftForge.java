// Stand-in for Forge 1.12.2's net.minecraftforge.common.MinecraftForge (the main event bus).
package net.minecraftforge.common;

import net.minecraftforge.fml.common.eventhandler.EventBus;

public class MinecraftForge {

    /** The bus for game events: ticks, worlds, chunks, blocks, entities, registries, config changes. */
    public static final EventBus EVENT_BUS = new EventBus();
}
