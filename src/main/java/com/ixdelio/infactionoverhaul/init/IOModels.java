/*
 * Runs on the client only. It binds each metadata value of the infested mod ore item to a model
 * named after its ore type, so the item subtypes set up in IOBlocks render separately.
 */
package com.ixdelio.infactionoverhaul.init;

import com.ixdelio.infactionoverhaul.block.BlockInfestedModOre;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Registers the item models of the infested mod ore, one per ore type.
 */
@Mod.EventBusSubscriber(modid = "infactionoverhaul", value = Side.CLIENT)
public final class IOModels
{

    private IOModels()
    {
    }

    @SubscribeEvent
    public static void registerModels(ModelRegistryEvent event)
    {
        Item item = Item.func_150898_a(IOBlocks.INFESTED_MOD_ORE);

        for (int meta = 0; meta < BlockInfestedModOre.TYPES.size(); meta++)
        {
            // The model location is the block's registry name with variant set to the type name.
            // Meta n uses TYPES entry n, which matches the metadata the item hands out, so the
            // loop bound is the list size.
            ModelLoader.setCustomModelResourceLocation(item, meta,
                                                       new ModelResourceLocation(
                                                           IOBlocks.INFESTED_MOD_ORE.getRegistryName(),
                                                           "variant="
                                                           + BlockInfestedModOre.TYPES.get(meta)
                                                                                      .func_176610_l()));
        }
    }
}
