// Stand-in for Minecraft 1.12.2's net.minecraft.util.SoundEvent (only what the mod and the stand-ins call).
package net.minecraft.util;

import net.minecraftforge.registries.IForgeRegistryEntry;

/** A named sound. Nothing is played on a dedicated server; the name is all it carries. */
public class SoundEvent extends IForgeRegistryEntry.Impl<SoundEvent> {
    private final ResourceLocation soundName;

    public SoundEvent(ResourceLocation soundName) {
        this.soundName = soundName;
    }

    @Override
    public String toString() {
        return soundName.toString();
    }
}
