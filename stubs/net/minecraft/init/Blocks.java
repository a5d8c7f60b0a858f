// Stand-in for Minecraft 1.12.2's net.minecraft.init.Blocks (only the blocks the mod and the stand-ins use).
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockSlab;
import net.minecraft.util.ResourceLocation;

/** The registered vanilla blocks, looked up by name once the bootstrap has run. */
public class Blocks {
    /** AIR */
    public static final Block field_150350_a;
    /** STONE */
    public static final Block field_150348_b;
    /** DIRT */
    public static final Block field_150346_d;
    /** COBBLESTONE */
    public static final Block field_150347_e;
    /** PLANKS */
    public static final Block field_150344_f;
    /** BEDROCK */
    public static final Block field_150357_h;
    /** GOLD_ORE */
    public static final Block field_150352_o;
    /** IRON_ORE */
    public static final Block field_150366_p;
    /** COAL_ORE */
    public static final Block field_150365_q;
    /** LAPIS_ORE */
    public static final Block field_150369_x;
    /** DOUBLE_STONE_SLAB */
    public static final BlockSlab field_150334_T;
    /** STONE_SLAB */
    public static final BlockSlab field_150333_U;
    /** OAK_STAIRS */
    public static final Block field_150476_ad;
    /** DIAMOND_ORE */
    public static final Block field_150482_ag;
    /** STONE_STAIRS */
    public static final Block field_150446_ar;
    /** REDSTONE_ORE */
    public static final Block field_150450_ax;
    /** LIT_REDSTONE_ORE */
    public static final Block field_150439_ay;
    /** STONEBRICK */
    public static final Block field_150417_aV;
    /** STONE_BRICK_STAIRS */
    public static final Block field_150390_bg;
    /** EMERALD_ORE */
    public static final Block field_150412_bA;
    /** COBBLESTONE_WALL */
    public static final Block field_150463_bK;
    /** QUARTZ_ORE */
    public static final Block field_150449_bY;
    /** QUARTZ_BLOCK */
    public static final Block field_150371_ca;

    static {
        // Unlike vanilla, which throws when Blocks is accessed before the bootstrap has run, this
        // stub runs the bootstrap itself.
        Bootstrap.func_151354_b();
        field_150350_a = getRegisteredBlock("air");
        field_150348_b = getRegisteredBlock("stone");
        field_150346_d = getRegisteredBlock("dirt");
        field_150347_e = getRegisteredBlock("cobblestone");
        field_150344_f = getRegisteredBlock("planks");
        field_150357_h = getRegisteredBlock("bedrock");
        field_150352_o = getRegisteredBlock("gold_ore");
        field_150366_p = getRegisteredBlock("iron_ore");
        field_150365_q = getRegisteredBlock("coal_ore");
        field_150369_x = getRegisteredBlock("lapis_ore");
        field_150334_T = (BlockSlab) getRegisteredBlock("double_stone_slab");
        field_150333_U = (BlockSlab) getRegisteredBlock("stone_slab");
        field_150476_ad = getRegisteredBlock("oak_stairs");
        field_150482_ag = getRegisteredBlock("diamond_ore");
        field_150446_ar = getRegisteredBlock("stone_stairs");
        field_150450_ax = getRegisteredBlock("redstone_ore");
        field_150439_ay = getRegisteredBlock("lit_redstone_ore");
        field_150417_aV = getRegisteredBlock("stonebrick");
        field_150390_bg = getRegisteredBlock("stone_brick_stairs");
        field_150412_bA = getRegisteredBlock("emerald_ore");
        field_150463_bK = getRegisteredBlock("cobblestone_wall");
        field_150449_bY = getRegisteredBlock("quartz_ore");
        field_150371_ca = getRegisteredBlock("quartz_block");
    }

    /** getRegisteredBlock: fails loudly when a vanilla block is missing. */
    private static Block getRegisteredBlock(String name) {
        ResourceLocation key = new ResourceLocation(name);
        // Unlike vanilla, which tracks blocks already handed out and throws when one is requested
        // a second time, this stub only checks that the name is registered.
        if (!Block.field_149771_c.func_148741_d(key)) {
            throw new IllegalStateException("Invalid Block requested: " + name);
        }
        return Block.field_149771_c.func_82594_a(key);
    }
}
