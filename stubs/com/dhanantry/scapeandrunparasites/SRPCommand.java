// Stand-in for SRP's console command (only what the mod's jobs need to be looked at).
package com.dhanantry.scapeandrunparasites;

import com.dhanantry.scapeandrunparasites.util.ParasiteEventWorld;
import com.dhanantry.scapeandrunparasites.world.SRPSaveData;
import com.dhanantry.scapeandrunparasites.world.SRPWorldData;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/** {@code srp status [dimension]}: SRP's evolution points, block counters and nodes. */
public class SRPCommand extends CommandBase {

    @Override
    public String func_71517_b() {
        return "srp";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/srp status [dimension]";
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length < 1 || !args[0].equals("status")) {
            throw new WrongUsageException(func_71518_a(sender));
        }
        int dimension = args.length > 1 ? func_175755_a(args[1]) : 0;
        World world = server.func_71218_a(dimension);
        sender.func_145747_a(new TextComponentString(String.format(
                "SRP dimension %d: evolution points %d, infested blocks %d, parasite blocks %d, nodes %d",
                dimension, SRPSaveData.get(world).getTotalKills(dimension), ParasiteEventWorld.blockInfestedCount,
                ParasiteEventWorld.blockParasiteCount, SRPWorldData.get(world).getNodes("x").size())));
    }
}
