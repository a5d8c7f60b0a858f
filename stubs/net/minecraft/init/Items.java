// Stand-in for Minecraft 1.12.2's net.minecraft.init.Items (only the items the mod and the stand-ins use).
package net.minecraft.init;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

/** The registered vanilla items, looked up by name once the bootstrap has run. */
public class Items {
    /** AIR */
    public static final Item field_190931_a;
    /** COAL */
    public static final Item field_151044_h;
    /** DIAMOND */
    public static final Item field_151045_i;
    /** REDSTONE */
    public static final Item field_151137_ax;
    /** DYE */
    public static final Item field_151100_aR;
    /** EMERALD */
    public static final Item field_151166_bC;
    /** QUARTZ */
    public static final Item field_151128_bU;

    static {
        Bootstrap.func_151354_b();
        field_190931_a = getRegisteredItem("air");
        field_151044_h = getRegisteredItem("coal");
        field_151045_i = getRegisteredItem("diamond");
        field_151137_ax = getRegisteredItem("redstone");
        field_151100_aR = getRegisteredItem("dye");
        field_151166_bC = getRegisteredItem("emerald");
        field_151128_bU = getRegisteredItem("quartz");
    }

    /** getRegisteredItem: fails loudly when a vanilla item is missing. */
    private static Item getRegisteredItem(String name) {
        Item item = Item.field_150901_e.func_82594_a(new ResourceLocation(name));
        if (item == null) {
            throw new IllegalStateException("Invalid Item requested: " + name);
        }
        return item;
    }
}
