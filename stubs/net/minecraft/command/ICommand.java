// Stand-in for Minecraft 1.12.2's net.minecraft.command.ICommand (only what the mod and the stand-ins call).
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;

/** A command typed at the console or in chat. */
public interface ICommand extends Comparable<ICommand> {
    /** getName */
    String func_71517_b();

    /** getUsage */
    String func_71518_a(ICommandSender sender);

    /** execute */
    void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException;

    /** checkPermission */
    boolean func_184882_a(MinecraftServer server, ICommandSender sender);
}
