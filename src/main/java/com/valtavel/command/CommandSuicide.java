package com.valtavel.command;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.DamageSource;

/** Kills the sending player, so they respawn. */
public class CommandSuicide extends CommandBase {

    @Override
    public String func_71517_b() {
        return "gtnl_suicide";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/gtnl_suicide";
    }

    @Override
    public int func_82362_a() {
        return 0;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // Out-of-world damage also hurts a player in creative mode; a sender that is not a player
        // fails with Minecraft's own "player not found" error.
        func_71521_c(sender).func_70097_a(DamageSource.field_76380_i, Float.MAX_VALUE);
    }
}
