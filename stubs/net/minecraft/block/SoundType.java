// Stand-in for Minecraft 1.12.2's net.minecraft.block.SoundType (only what the mod and the stand-ins call).
package net.minecraft.block;

import net.minecraft.util.SoundEvent;

/**
 * The sounds a block makes when broken, stepped on, placed, hit and fallen on. Nothing plays them on
 * a dedicated server, so none is kept.
 */
public class SoundType {
    /** STONE */
    public static final SoundType field_185851_d = new SoundType(1.0F, 1.0F, null, null, null, null, null);

    public SoundType(float volumeIn, float pitchIn, SoundEvent breakSoundIn, SoundEvent stepSoundIn,
            SoundEvent placeSoundIn, SoundEvent hitSoundIn, SoundEvent fallSoundIn) {
    }
}
