// Stand-in for Minecraft 1.12.2's net.minecraft.command.ICommandSender (only what the mod and the stand-ins call).
package net.minecraft.command;

import net.minecraft.util.text.ITextComponent;

/** Whoever typed a command: the server console, a player. */
public interface ICommandSender {
    /** sendMessage: shows a line to the sender. */
    default void func_145747_a(ITextComponent component) {
    }

    /** canUseCommand */
    boolean func_70003_b(int permLevel, String commandName);
}
