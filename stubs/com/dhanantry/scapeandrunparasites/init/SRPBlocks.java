// Stand-in for SRP's com.dhanantry.scapeandrunparasites.init.SRPBlocks (only what the mod calls).
package com.dhanantry.scapeandrunparasites.init;

import com.dhanantry.scapeandrunparasites.SRPMain;
import com.dhanantry.scapeandrunparasites.block.BlockBiomeHeart;
import com.dhanantry.scapeandrunparasites.block.BlockBiomePurifier;
import com.dhanantry.scapeandrunparasites.block.BlockInfestedOre;
import com.dhanantry.scapeandrunparasites.block.BlockInfestedRubble;
import com.dhanantry.scapeandrunparasites.block.BlockInfestedStain;
import com.dhanantry.scapeandrunparasites.block.BlockInfestedTrunk;
import com.dhanantry.scapeandrunparasites.block.BlockParasite;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteRubble;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/** SRP's blocks, filled when blocks are registered (as srparasites:name), with their items. */
@Mod.EventBusSubscriber(modid = SRPMain.MODID)
public class SRPBlocks {

    public static Block InfestedRubble;
    public static Block InfestedStain;
    public static Block InfestedTrunk;
    public static Block ParasiteRubble;
    public static Block ParasiteStain;
    public static Block ParasiteTrunk;
    public static Block BloodyIce;
    public static Block InfestedOre;
    public static Block BiomeHeart;
    public static Block BiomePurifier;

    private static final List<Block> BLOCKS = new ArrayList<>();

    @SubscribeEvent
    public static void registerBlocks(RegistryEvent.Register<Block> event) {
        InfestedRubble = add(event, new BlockInfestedRubble(), "infestedrubble");
        InfestedStain = add(event, new BlockInfestedStain(), "infestedstain");
        InfestedTrunk = add(event, new BlockInfestedTrunk(), "infestedtrunk");
        ParasiteRubble = add(event, new BlockParasiteRubble(), "parasiterubble");
        ParasiteStain = add(event, new BlockParasite(Material.field_151578_c, 0.8F), "parasitestain");
        ParasiteTrunk = add(event, new BlockParasite(Material.field_151575_d, 2.5F), "parasitetrunk");
        BloodyIce = add(event, new BlockParasite(Material.field_151598_x, 0.8F), "bloodyice");
        InfestedOre = add(event, new BlockInfestedOre(), "infestedore");
        BiomeHeart = add(event, new BlockBiomeHeart(), "biomeheart");
        BiomePurifier = add(event, new BlockBiomePurifier(), "biomepurifier");
    }

    /** Each block's item; the variant blocks keep their metadata on the item. */
    @SubscribeEvent
    public static void registerItems(RegistryEvent.Register<Item> event) {
        for (Block block : BLOCKS) {
            boolean variants = block instanceof BlockParasiteRubble || block instanceof BlockInfestedOre;
            ItemBlock item = new ItemBlock(block) {
                @Override
                public int func_77647_b(int damage) {
                    return variants ? damage : 0;
                }
            };
            item.func_77627_a(variants);
            item.setRegistryName(block.getRegistryName());
            event.getRegistry().register(item);
        }
    }

    private static Block add(RegistryEvent.Register<Block> event, Block block, String name) {
        block.setRegistryName(SRPMain.MODID, name);
        block.func_149663_c(SRPMain.MODID + "." + name);
        event.getRegistry().register(block);
        BLOCKS.add(block);
        return block;
    }
}
