// Stand-in for Minecraft 1.12.2's net.minecraft.command.ICommandSender (only what the mod and the stand-ins call).
package net.minecraft.command;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

/** Whoever typed a command: the server console, a player. */
public interface ICommandSender {
    /** getName */
    String func_70005_c_();

    /** sendMessage: shows a line to the sender. */
    default void func_145747_a(ITextComponent component) {
    }

    /** canUseCommand */
    boolean func_70003_b(int permLevel, String commandName);

    /** getEntityWorld */
    World func_130014_f_();

    /** getServer */
    @Nullable
    MinecraftServer func_184102_h();
}
