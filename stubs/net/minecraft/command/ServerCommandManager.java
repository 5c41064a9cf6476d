// Stand-in for Minecraft 1.7.10's net.minecraft.command.ServerCommandManager (host): only what ValtaVel calls.
package net.minecraft.command;

public class ServerCommandManager extends CommandHandler {}
