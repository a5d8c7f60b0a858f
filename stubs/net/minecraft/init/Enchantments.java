// Stand-in for Minecraft 1.12.2's net.minecraft.init.Enchantments (only what the stand-ins call).
package net.minecraft.init;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.util.ResourceLocation;

/** The registered vanilla enchantments used when blocks are harvested. */
public class Enchantments {
    /** SILK_TOUCH */
    public static final Enchantment field_185306_r;
    /** FORTUNE */
    public static final Enchantment field_185308_t;

    static {
        Bootstrap.func_151354_b();
        field_185306_r = Enchantment.field_185264_b.func_82594_a(new ResourceLocation("silk_touch"));
        field_185308_t = Enchantment.field_185264_b.func_82594_a(new ResourceLocation("fortune"));
    }
}
