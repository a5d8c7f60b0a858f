// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.registry.ForgeRegistries (blocks and items).
package net.minecraftforge.fml.common.registry;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;

/** The block and item registries; an entry added here also lands in the game's own lookups. */
public class ForgeRegistries {

    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(Block.class, Block::registerBlock);
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Item.class, Item::registerItem);
    public static final IForgeRegistry<Biome> BIOMES = new ForgeRegistry<>(Biome.class, Biome::registerForge);
}
