// Stand-in for Forge 1.7.10's net.minecraftforge.client.ClientCommandHandler (host): only what ValtaVel calls.
package net.minecraftforge.client;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandSender;

/** Client-side commands, tried before a chat line goes to the server. */
public class ClientCommandHandler extends CommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();

    /** Returns 0 (not handled: send the line to the server) when no client command has the name. */
    @Override
    public int func_71556_a(ICommandSender sender, String line) {
        String body = line.startsWith("/") ? line.substring(1) : line;
        if (!func_71555_a().containsKey(body.trim().split(" ", -1)[0])) return 0;
        return super.func_71556_a(sender, line);
    }
}
