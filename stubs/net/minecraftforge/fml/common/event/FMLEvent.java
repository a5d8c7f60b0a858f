// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.event.FMLEvent.
package net.minecraftforge.fml.common.event;

import net.minecraftforge.fml.common.ModContainer;

/** Base of the lifecycle events sent to the {@code @Mod.EventHandler} methods of each mod. */
public class FMLEvent {

    private ModContainer container;

    public String getEventType() {
        return getClass().getSimpleName();
    }

    /** Set by the loader before the event is sent to one mod. */
    public void applyModContainer(ModContainer activeContainer) {
        this.container = activeContainer;
    }

    protected ModContainer getModContainer() {
        return container;
    }
}
