// Stand-in for Minecraft 1.12.2's net.minecraft.block.SoundType (only what the mod and the stand-ins call).
package net.minecraft.block;

import net.minecraft.init.SoundEvents;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

/** The sounds a block makes when broken, stepped on, placed, hit and fallen on. */
public class SoundType {
    /** WOOD */
    public static final SoundType field_185848_a = vanilla("wood");
    /** GROUND */
    public static final SoundType field_185849_b = vanilla("gravel");
    /** PLANT */
    public static final SoundType field_185850_c = vanilla("grass");
    /** STONE */
    public static final SoundType field_185851_d = new SoundType(1.0F, 1.0F, sound("block.stone.break"),
            sound("block.stone.step"), sound("block.stone.place"), sound("block.stone.hit"),
            SoundEvents.field_187841_fW);

    /** volume */
    public final float field_185860_m;
    /** pitch */
    public final float field_185861_n;
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    public SoundType(float volumeIn, float pitchIn, SoundEvent breakSoundIn, SoundEvent stepSoundIn,
            SoundEvent placeSoundIn, SoundEvent hitSoundIn, SoundEvent fallSoundIn) {
        this.field_185860_m = volumeIn;
        this.field_185861_n = pitchIn;
        this.breakSound = breakSoundIn;
        this.stepSound = stepSoundIn;
        this.placeSound = placeSoundIn;
        this.hitSound = hitSoundIn;
        this.fallSound = fallSoundIn;
    }

    private static SoundType vanilla(String kind) {
        return new SoundType(1.0F, 1.0F, sound("block." + kind + ".break"), sound("block." + kind + ".step"),
                sound("block." + kind + ".place"), sound("block." + kind + ".hit"),
                sound("block." + kind + ".fall"));
    }

    private static SoundEvent sound(String name) {
        return new SoundEvent(new ResourceLocation(name));
    }
}
