// Stand-in for SRP's com.dhanantry.scapeandrunparasites.init.SRPSounds (only what the mod calls).
package com.dhanantry.scapeandrunparasites.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

/** The infested block sounds. */
public class SRPSounds {

    public static final SoundEvent BLOCKINFEST_BREAK = sound("blockinfest_break");
    public static final SoundEvent BLOCKINFEST_STEP = sound("blockinfest_step");
    public static final SoundEvent BLOCKINFEST_PLACE = sound("blockinfest_place");
    public static final SoundEvent BLOCKINFEST_HIT = sound("blockinfest_hit");

    private static SoundEvent sound(String name) {
        return new SoundEvent(new ResourceLocation("srparasites", name));
    }
}
