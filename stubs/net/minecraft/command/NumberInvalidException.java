// Stand-in for Minecraft 1.12.2's net.minecraft.command.NumberInvalidException.
package net.minecraft.command;

/** A command argument is not a valid number. */
public class NumberInvalidException extends CommandException {
    public NumberInvalidException(String message, Object... replacements) {
        super(message, replacements);
    }
}
