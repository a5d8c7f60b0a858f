// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.event.FMLEvent.
package net.minecraftforge.fml.common.event;

/** Base of the lifecycle events sent to the {@code @Mod.EventHandler} methods of each mod. */
public class FMLEvent {

    public String getEventType() {
        return getClass().getSimpleName();
    }
}
