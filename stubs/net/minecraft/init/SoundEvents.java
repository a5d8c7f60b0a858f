// Stand-in for Minecraft 1.12.2's net.minecraft.init.SoundEvents (only what the mod calls).
package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

/** Vanilla sound events. */
public class SoundEvents {
    /** BLOCK_STONE_FALL */
    public static final SoundEvent field_187841_fW = create("block.stone.fall");

    private static SoundEvent create(String name) {
        ResourceLocation key = new ResourceLocation(name);
        return new SoundEvent(key).setRegistryName(key);
    }
}
