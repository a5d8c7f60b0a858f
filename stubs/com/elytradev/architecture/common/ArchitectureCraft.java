// Stand-in for ArchitectureCraft's @Mod class (only what the mod's jobs need).
package com.elytradev.architecture.common;

import com.elytradev.architecture.common.block.BlockShape;
import com.elytradev.architecture.common.tile.TileShape;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/** ArchitectureCraft: one shape block (architecturecraft:shape) and a console command to place shapes. */
@Mod(modid = ArchitectureCraft.MODID, name = "ArchitectureCraft", version = "1.0")
public class ArchitectureCraft {

    public static final String MODID = "architecturecraft";

    public static BlockShape shape;

    public ArchitectureCraft() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void registerBlocks(RegistryEvent.Register<Block> event) {
        // Only the shape block is registered here, while ArchitectureCraft also registers its
        // sawbench block, where players cut shapes.
        shape = new BlockShape();
        shape.setRegistryName(MODID, "shape");
        shape.func_149663_c(MODID + ".shape");
        event.getRegistry().register(shape);
        TileEntity.func_190560_a(MODID + ":shape", TileShape.class);
    }

    @SubscribeEvent
    public void registerItems(RegistryEvent.Register<Item> event) {
        event.getRegistry().register(new ItemBlock(shape).setRegistryName(shape.getRegistryName()));
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new ArchitectureCommand());
    }
}
