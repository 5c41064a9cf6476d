// Stand-in for Minecraft 1.7.10's net.minecraft.command.CommandHandler (host): only what ValtaVel calls.
package net.minecraft.command;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;

/** Commands by name. func_71556_a runs a typed line "/name args"; errors reach the sender as red chat. */
public class CommandHandler {
    private final Map<String, ICommand> commands = new LinkedHashMap<>();

    public ICommand func_71560_a(ICommand command) {
        commands.put(command.func_71517_b(), command);
        return command;
    }

    public Map<String, ICommand> func_71555_a() {
        return commands;
    }

    /** Returns 1 when the command ran, 0 otherwise. */
    public int func_71556_a(ICommandSender sender, String line) {
        line = line.trim();
        if (line.startsWith("/")) line = line.substring(1);
        String[] parts = line.split(" ");
        String name = parts[0];
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        // Looks up the name exactly as typed, with no aliases and no expansion of player selectors
        // such as @p, and posts no Forge CommandEvent, unlike Minecraft with Forge. As a result
        // the return value is only ever 0 or 1.
        ICommand command = commands.get(name);
        if (command == null) {
            sender.func_145747_a(red(new ChatComponentTranslation("commands.generic.notFound")));
            return 0;
        }
        if (!command.func_71519_b(sender)) {
            sender.func_145747_a(red(new ChatComponentTranslation("commands.generic.permission")));
            return 0;
        }
        try {
            command.func_71515_b(sender, args);
            return 1;
        } catch (WrongUsageException e) {
            sender.func_145747_a(red(new ChatComponentTranslation("commands.generic.usage",
                    new ChatComponentTranslation(e.getMessage(), e.func_74844_a()))));
        } catch (CommandException e) {
            sender.func_145747_a(red(new ChatComponentTranslation(e.getMessage(), e.func_74844_a())));
        } catch (RuntimeException e) {
            sender.func_145747_a(red(new ChatComponentTranslation("commands.generic.exception")));
            e.printStackTrace();
        }
        return 0;
    }

    private static IChatComponent red(IChatComponent message) {
        message.func_150256_b().func_150238_a(EnumChatFormatting.RED);
        return message;
    }
}
