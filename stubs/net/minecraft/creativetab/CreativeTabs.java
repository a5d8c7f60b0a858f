// Stand-in for Minecraft 1.12.2's net.minecraft.creativetab.CreativeTabs (only what the mod and the stand-ins call).
package net.minecraft.creativetab;

import java.util.ArrayList;
import java.util.List;

/** A tab of the creative inventory; only its label matters here. */
public class CreativeTabs {
    /** CREATIVE_TAB_ARRAY */
    private static final List<CreativeTabs> TABS = new ArrayList<>();

    /** BUILDING_BLOCKS */
    public static final CreativeTabs field_78030_b = new CreativeTabs("buildingBlocks");
    /** DECORATIONS */
    public static final CreativeTabs field_78031_c = new CreativeTabs("decorations");

    private final int index;
    private final String tabLabel;

    public CreativeTabs(String label) {
        this.index = TABS.size();
        this.tabLabel = label;
        TABS.add(this);
    }
}
