// Stand-in for Minecraft 1.12.2's net.minecraft.creativetab.CreativeTabs (only what the mod and the stand-ins call).
package net.minecraft.creativetab;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;

/** A tab of the creative inventory; only its label and icon matter here. */
public abstract class CreativeTabs {
    /** CREATIVE_TAB_ARRAY */
    private static final List<CreativeTabs> TABS = new ArrayList<>();

    /** BUILDING_BLOCKS */
    public static final CreativeTabs field_78030_b = new CreativeTabs("buildingBlocks") {
        @Override
        public ItemStack func_78016_d() {
            return new ItemStack(Blocks.field_150417_aV);
        }
    };
    /** DECORATIONS */
    public static final CreativeTabs field_78031_c = new CreativeTabs("decorations") {
        @Override
        public ItemStack func_78016_d() {
            return new ItemStack(Blocks.field_150463_bK);
        }
    };

    private final int index;
    private final String tabLabel;

    public CreativeTabs(String label) {
        this.index = TABS.size();
        this.tabLabel = label;
        TABS.add(this);
    }

    /** getTabIconItem */
    public abstract ItemStack func_78016_d();
}
