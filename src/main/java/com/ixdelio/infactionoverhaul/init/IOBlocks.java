/*
 * Builds one infected block for every pairing of VariantKind and InfectedTexture during the block
 * registry event, stores them in a nested EnumMap that get reads later, and then creates the two
 * ore blocks. During the item registry event it registers a single item for the infested mod ore,
 * where metadata selects an entry of BlockInfestedModOre.TYPES. registerBlocks must run first,
 * because get and registerItems both read state that it fills.
 */
package com.ixdelio.infactionoverhaul.init;

import com.ixdelio.infactionoverhaul.block.BlockInfestedModOre;
import com.ixdelio.infactionoverhaul.block.BlockInfestedSlab;
import com.ixdelio.infactionoverhaul.block.BlockInfestedStairs;
import com.ixdelio.infactionoverhaul.block.BlockInfestedWall;
import com.ixdelio.infactionoverhaul.block.BlockParasiteOre;
import com.ixdelio.infactionoverhaul.infection.InfectedTexture;
import com.ixdelio.infactionoverhaul.infection.VariantKind;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Registers one infected block per variant kind and texture. The ore blocks are registered here
 * as well.
 */
@Mod.EventBusSubscriber(modid = "infactionoverhaul")
public final class IOBlocks
{

    /**
     * Non-parasite textures get hardness 2.2 and resistance 11.0, and parasite textures get the
     * slightly higher pair below; create picks between them.
     */
    private static final float INFESTED_HARDNESS = 2.2F;
    private static final float INFESTED_RESISTANCE = 11.0F;

    private static final float PARASITE_HARDNESS = 2.3F;
    private static final float PARASITE_RESISTANCE = 11.5F;

    /**
     * The outer map is keyed by kind and the inner map by texture. Both are filled once, in
     * registerBlocks.
     */
    private static final Map<VariantKind, Map<InfectedTexture, Block>> BLOCKS =
        new EnumMap<>(VariantKind.class);

    /**
     * Both fields are assigned in registerBlocks and stay null until the block registry event
     * fires.
     */
    public static BlockParasiteOre PARASITE_ORE;
    public static BlockInfestedModOre INFESTED_MOD_ORE;

    private IOBlocks()
    {
    }

    /**
     * Precondition: registerBlocks must already have filled BLOCKS, because before that the outer
     * lookup yields null.
     */
    public static Block get(VariantKind kind, InfectedTexture texture)
    {
        return BLOCKS.get(kind).get(texture);
    }

    @SubscribeEvent
    public static void registerBlocks(RegistryEvent.Register<Block> event)
    {
        for (VariantKind kind : VariantKind.values())
        {
            Map<InfectedTexture, Block> byTexture = new EnumMap<>(InfectedTexture.class);
            for (InfectedTexture texture : InfectedTexture.values())
            {
                Block block = create(kind, texture);
                byTexture.put(texture, block);
                event.getRegistry().register(block);
            }
            BLOCKS.put(kind, byTexture);
        }

        PARASITE_ORE = new BlockParasiteOre();
        event.getRegistry().register(PARASITE_ORE);

        INFESTED_MOD_ORE = new BlockInfestedModOre();
        event.getRegistry().register(INFESTED_MOD_ORE);
    }

    /**
     * Reads INFESTED_MOD_ORE from registerBlocks, which works because Forge fires the block
     * registry event before the item one.
     */
    @SubscribeEvent
    public static void registerItems(RegistryEvent.Register<Item> event)
    {
        // One item subtype per ore type, keyed by metadata
        ItemBlock item = new ItemBlock(INFESTED_MOD_ORE)
        {

            @Override
            public int func_77647_b(int damage)
            {
                // Passes the stack damage through as the metadata, so each ore type keeps its own
                // meta value.
                return damage;
            }

            @Override
            public String func_77667_c(ItemStack stack)
            {
                // The name is the block's key plus the type name, with damage clamped to
                // 0..size-1. For example, with three types, damage 7 picks index 2 and damage -1
                // picks index 0.
                return INFESTED_MOD_ORE.func_149739_a() + "."
                       + BlockInfestedModOre.TYPES.get(Math.max(0, Math.min(stack.func_77960_j(),
                                                                            BlockInfestedModOre.TYPES.size()
                                                                            - 1)))
                                                  .func_176610_l();
            }
        };
        // Marks the item as having subtypes, so stacks with different damage count as distinct.
        item.func_77627_a(true);
        item.setRegistryName(INFESTED_MOD_ORE.getRegistryName());
        event.getRegistry().register(item);
    }

    private static Block create(VariantKind kind, InfectedTexture texture)
    {
        // Strength depends on the texture alone; the kind plays no part.
        float hardness = texture.isParasite() ? PARASITE_HARDNESS : INFESTED_HARDNESS;
        float resistance = texture.isParasite() ? PARASITE_RESISTANCE : INFESTED_RESISTANCE;

        switch (kind)
        {
            case STAIRS:
                return new BlockInfestedStairs(texture, hardness, resistance);
            case SLAB:
                return new BlockInfestedSlab(texture, hardness, resistance);
            case WALL:
            // WALL and any unmatched kind share this branch, so the switch always returns a block.
            default:
                return new BlockInfestedWall(texture, hardness, resistance);
        }
    }
}
