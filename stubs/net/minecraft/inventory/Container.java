// Stand-in for Minecraft 1.7.10's net.minecraft.inventory.Container (host): only what ValtaVel calls.
package net.minecraft.inventory;

public class Container {}
