package com.ixdelio.infactionoverhaul.infection;

import com.dhanantry.scapeandrunparasites.init.SRPBlocks;
import com.ixdelio.infactionoverhaul.IOConfig;
import com.ixdelio.infactionoverhaul.storage.InfectionStorage;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Drops for infected ores. In {@code ORIGINAL} drop mode an infected ore drops
 * what its original block would drop (the original block itself under silk
 * touch). Harvesting an infested ore also clears its stored infection entry.
 */
@Mod.EventBusSubscriber(modid = "infactionoverhaul")
public final class OreDropHandler {

    private OreDropHandler() {
    }

    @SubscribeEvent
    public static void onHarvestDrops(BlockEvent.HarvestDropsEvent event) {
        World world = event.getWorld();
        IBlockState state = event.getState();
        Block block = state.func_177230_c();

        // Skipped when world.field_72995_K is set, or when the state is not an infected ore.
        if (world.field_72995_K || !OreHandler.INSTANCE.isInfected(world, event.getPos(), state)) {
            return;
        }

        BlockPos pos = event.getPos();

        // Replace the drops with those of the original block.
        if (IOConfig.ores.drops == IOConfig.OreDrops.ORIGINAL) {
            IBlockState original = OreHandler.INSTANCE.getOriginalOrFallback(world, pos, state);
            // Cleared before refilling, so a silk-touched original with no item form drops nothing
            // at all.
            event.getDrops().clear();
            if (event.isSilkTouching()) {
                ItemStack stack = silkTouchStack(original);
                if (!stack.func_190926_b()) {
                    event.getDrops().add(stack);
                }
            } else {
                NonNullList<ItemStack> drops = NonNullList.func_191196_a();
                // The original's drops are computed at this position with the event's fortune
                // level.
                original.func_177230_c().getDrops(drops, world, pos, original, event.getFortuneLevel());
                event.getDrops().addAll(drops);
            }
        }

        // The harvested infested ore no longer needs its stored entry.
        if (block == SRPBlocks.InfestedOre) {
            // Removed in every drop mode, not only ORIGINAL, and only for SRPBlocks.InfestedOre.
            InfectionStorage.remove(world, pos);
        }
    }

    /**
     * The original block as a single stack for a silk-touched break, with lit
     * redstone ore mapped to plain redstone ore. Blocks with no item form yield
     * an empty stack.
     */
    private static ItemStack silkTouchStack(IBlockState original) {
        Block block = original.func_177230_c();
        if (block == Blocks.field_150439_ay) {
            block = Blocks.field_150450_ax;
        }
        Item item = Item.func_150898_a(block);
        // Blocks with no item form come back as the empty item, mapped here to the empty stack.
        if (item == Items.field_190931_a) {
            return ItemStack.field_190927_a;
        }
        // Meta is kept only for items with subtypes. Otherwise it is 0, so all variants stack as
        // one item.
        int meta = item.func_77614_k() ? block.func_176201_c(original) : 0;
        return new ItemStack(item, 1, meta);
    }
}
