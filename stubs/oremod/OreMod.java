// Stand-in for another mod's tin ore: a block such mods list in the ore dictionary as oreTin (installed with --mods oremod).
package oremod;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.oredict.OreDictionary;

/** A mod with one block, oremod:tin_ore (rock, dropping itself), registered as oreTin. */
@Mod(modid = OreMod.MODID, name = "Ore Mod", version = "1.0")
public class OreMod {

    public static final String MODID = "oremod";

    private Block tinOre;

    public OreMod() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void registerBlocks(RegistryEvent.Register<Block> event) {
        tinOre = new Block(Material.field_151576_e).func_149711_c(3.0F).func_149752_b(5.0F);
        tinOre.setRegistryName(MODID, "tin_ore");
        tinOre.func_149663_c(MODID + ".tin_ore");
        event.getRegistry().register(tinOre);
    }

    @SubscribeEvent
    public void registerItems(RegistryEvent.Register<Item> event) {
        event.getRegistry().register(new ItemBlock(tinOre).setRegistryName(tinOre.getRegistryName()));
        OreDictionary.registerOre("oreTin", tinOre);
    }
}
