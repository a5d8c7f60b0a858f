// Stand-in for a console way to place ArchitectureCraft shapes (the real mod places them with its items).
package com.elytradev.architecture.common;

import com.elytradev.architecture.common.tile.TileShape;

import net.minecraft.block.Block;
import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/** {@code architecture place <x> <y> <z> <baseId> [meta]}: a shape made of the base block. */
public class ArchitectureCommand extends CommandBase {

    @Override
    public String func_71517_b() {
        return "architecture";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/architecture place <x> <y> <z> <baseId> [meta]";
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length < 5 || !args[0].equals("place")) {
            throw new WrongUsageException(func_71518_a(sender));
        }
        BlockPos pos = new BlockPos(func_175755_a(args[1]), func_175755_a(args[2]), func_175755_a(args[3]));
        Block base = Block.field_149771_c.func_82594_a(new ResourceLocation(args[4]));
        if (base == Blocks.field_150350_a) {
            throw new CommandException("Unknown block " + args[4]);
        }
        World world = server.func_71218_a(0);
        world.func_175656_a(pos, ArchitectureCraft.shape.func_176223_P());
        TileEntity te = world.func_175625_s(pos);
        ((TileShape) te).setBaseBlockState(base.func_176203_a(args.length > 5 ? func_175755_a(args[5]) : 0));
        sender.func_145747_a(new TextComponentString("Placed a shape of " + args[4] + " at " + pos));
    }
}
