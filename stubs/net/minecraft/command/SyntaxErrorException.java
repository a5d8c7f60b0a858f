// Stand-in for Minecraft 1.12.2's net.minecraft.command.SyntaxErrorException.
package net.minecraft.command;

/** A command was typed wrongly. */
public class SyntaxErrorException extends CommandException {
    public SyntaxErrorException(String message, Object... replacements) {
        super(message, replacements);
    }
}
