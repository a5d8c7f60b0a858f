// Stand-in for Forge 1.12.2's net.minecraftforge.event.ForgeEventFactory (only what is called).
package net.minecraftforge.event;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.event.world.BlockEvent;

public class ForgeEventFactory {

    /**
     * Posts {@link BlockEvent.HarvestDropsEvent} over {@code drops}; handlers edit the list in place.
     *
     * @return the drop chance the handlers left
     */
    public static float fireBlockHarvesting(List<ItemStack> drops, World world, BlockPos pos, IBlockState state,
                                            int fortune, float dropChance, boolean silkTouch,
                                            @Nullable EntityPlayer player) {
        BlockEvent.HarvestDropsEvent event = new BlockEvent.HarvestDropsEvent(world, pos, state, fortune, dropChance,
                drops, player, silkTouch);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getDropChance();
    }

    /**
     * Posts {@code AttachCapabilitiesEvent<Chunk>} for a new chunk.
     *
     * @return the attached providers, or null when none were attached
     */
    @Nullable
    public static CapabilityDispatcher gatherCapabilities(Chunk chunk) {
        AttachCapabilitiesEvent<Chunk> event = new AttachCapabilitiesEvent<>(Chunk.class, chunk);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getCapabilities().isEmpty() ? null : new CapabilityDispatcher(event.getCapabilities());
    }
}
