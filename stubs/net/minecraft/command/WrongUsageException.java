// Stand-in for Minecraft 1.12.2's net.minecraft.command.WrongUsageException.
package net.minecraft.command;

/** A command was used wrongly; the message is the command's usage line. */
public class WrongUsageException extends SyntaxErrorException {
    public WrongUsageException(String message, Object... replacements) {
        super(message, replacements);
    }
}
