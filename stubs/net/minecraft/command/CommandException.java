// Stand-in for Minecraft 1.7.10's net.minecraft.command.CommandException (host): only what ValtaVel calls.
package net.minecraft.command;

/** The message is a translation key formatted with the error objects. */
public class CommandException extends RuntimeException {
    private final Object[] errorObjects;

    public CommandException(String message, Object... objects) {
        super(message);
        this.errorObjects = objects;
    }

    public Object[] func_74844_a() {
        return errorObjects;
    }
}
