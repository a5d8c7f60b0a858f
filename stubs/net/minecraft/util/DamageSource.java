// Stand-in for Minecraft 1.12.2's net.minecraft.util.DamageSource (only what the stand-ins call).
package net.minecraft.util;

/** What hurt a living entity. */
public class DamageSource {
    /** OUT_OF_WORLD: the void, and the kill command. */
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld");

    /** damageType */
    public final String field_76373_n;

    public DamageSource(String damageTypeIn) {
        this.field_76373_n = damageTypeIn;
    }

    @Override
    public String toString() {
        return "DamageSource{" + field_76373_n + "}";
    }
}
