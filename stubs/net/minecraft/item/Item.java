// Stand-in for Minecraft 1.12.2's net.minecraft.item.Item (only what the mod and the stand-ins call).
package net.minecraft.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Bootstrap;
import net.minecraft.init.Items;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraftforge.registries.IForgeRegistryEntry;

/**
 * A kind of item. Items live in {@link #field_150901_e} under their registry name with a numeric
 * id; a block's item is found through {@link #func_150898_a(Block)}.
 */
public class Item extends IForgeRegistryEntry.Impl<Item> {
    /** REGISTRY */
    public static final RegistryNamespaced<ResourceLocation, Item> field_150901_e = new RegistryNamespaced<>();
    /** BLOCK_TO_ITEM */
    private static final Map<Block, Item> BLOCK_TO_ITEM = new HashMap<>();
    /** Ids handed to items registered without one (mod items). */
    private static int nextFreeId = 4096;

    /** hasSubtypes */
    protected boolean field_77787_bX;
    private String unlocalizedName;

    static {
        // Vanilla blocks and items exist as soon as the item class is in use.
        Bootstrap.func_151354_b();
    }

    /** getItemFromBlock: the block's item, or the air item when it has none. */
    public static Item func_150898_a(Block blockIn) {
        Item item = BLOCK_TO_ITEM.get(blockIn);
        return item == null ? Items.field_190931_a : item;
    }

    /**
     * Puts an item into {@link #field_150901_e} under the given id and name; a block item becomes
     * its block's item. Used by the bootstrap and by Forge's item registry.
     */
    public static void registerItem(int id, ResourceLocation key, Item item) {
        if (item.getRegistryName() == null) {
            item.setRegistryName(key);
        }
        field_150901_e.func_177775_a(id, key, item);
        nextFreeId = Math.max(nextFreeId, id + 1);
        if (item instanceof ItemBlock) {
            BLOCK_TO_ITEM.put(((ItemBlock) item).func_179223_d(), item);
        } else if (item instanceof ItemAir) {
            BLOCK_TO_ITEM.put(((ItemAir) item).getBlock(), item);
        }
    }

    /** Registers an item under its own registry name with the next free id (mod items). */
    public static void registerItem(Item item) {
        registerItem(nextFreeId, item.getRegistryName(), item);
    }

    /**
     * registerItems: the vanilla items (block items under their block's id). Blocks are looked up
     * by name, as {@code Blocks} may still be initialising when this runs.
     */
    public static void func_150900_l() {
        registerItem(0, new ResourceLocation("air"), new ItemAir(block("air")));
        registerItemBlock(block("stone"));
        registerItemBlock(block("dirt"));
        registerItemBlock(block("cobblestone"));
        registerItemBlock(block("planks"));
        registerItemBlock(block("bedrock"));
        registerItemBlock(block("gold_ore"));
        registerItemBlock(block("iron_ore"));
        registerItemBlock(block("coal_ore"));
        registerItemBlock(block("lapis_ore"));
        registerItemBlock(block("stone_slab"));
        registerItemBlock(block("oak_stairs"));
        registerItemBlock(block("diamond_ore"));
        registerItemBlock(block("stone_stairs"));
        registerItemBlock(block("redstone_ore"));
        registerItemBlock(block("stonebrick"));
        registerItemBlock(block("stone_brick_stairs"));
        registerItemBlock(block("emerald_ore"));
        registerItemBlock(block("cobblestone_wall"));
        registerItemBlock(block("quartz_ore"));
        registerItemBlock(block("quartz_block"));
        registerItem(263, new ResourceLocation("coal"), new Item().func_77655_b("coal"));
        registerItem(264, new ResourceLocation("diamond"), new Item().func_77655_b("diamond"));
        registerItem(331, new ResourceLocation("redstone"), new Item().func_77655_b("redstone"));
        registerItem(351, new ResourceLocation("dye"), new Item().func_77627_a(true).func_77655_b("dyePowder"));
        registerItem(388, new ResourceLocation("emerald"), new Item().func_77655_b("emerald"));
        registerItem(406, new ResourceLocation("quartz"), new Item().func_77655_b("netherquartz"));
    }

    private static Block block(String name) {
        return Block.field_149771_c.func_82594_a(new ResourceLocation(name));
    }

    private static void registerItemBlock(Block blockIn) {
        registerItemBlock(blockIn, new ItemBlock(blockIn));
    }

    private static void registerItemBlock(Block blockIn, Item itemIn) {
        registerItem(Block.func_149682_b(blockIn), blockIn.getRegistryName(), itemIn);
    }

    /** getHasSubtypes */
    public boolean func_77614_k() {
        return field_77787_bX;
    }

    /** setHasSubtypes */
    public Item func_77627_a(boolean hasSubtypes) {
        this.field_77787_bX = hasSubtypes;
        return this;
    }

    /** getMetadata: what a stack's damage means as block metadata; 0 for items without subtypes. */
    public int func_77647_b(int damage) {
        return 0;
    }

    /** setUnlocalizedName */
    public Item func_77655_b(String name) {
        this.unlocalizedName = name;
        return this;
    }

    /** getUnlocalizedName */
    public String func_77658_a() {
        return "item." + unlocalizedName;
    }

    /** getUnlocalizedName for a stack: the item's own name, whatever the stack. */
    public String func_77667_c(ItemStack stack) {
        return this.func_77658_a();
    }

    @Override
    public String toString() {
        return "Item{" + getRegistryName() + "}";
    }
}
