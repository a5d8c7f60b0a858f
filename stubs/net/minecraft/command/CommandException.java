// Stand-in for Minecraft 1.12.2's net.minecraft.command.CommandException (only what the mod and the stand-ins call).
package net.minecraft.command;

/** A command failed; the message (a translation key or text) and its arguments say why. */
public class CommandException extends Exception {
    private final Object[] errorObjects;

    public CommandException(String message, Object... objects) {
        super(message);
        this.errorObjects = objects;
    }

    /** getErrorObjects */
    public Object[] func_74844_a() {
        return errorObjects;
    }
}
