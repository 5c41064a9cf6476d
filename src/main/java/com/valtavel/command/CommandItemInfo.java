package com.valtavel.command;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentTranslation;

/** Tells the sending player about the stack in their hand. */
public class CommandItemInfo extends CommandBase {

    @Override
    public String func_71517_b() {
        return "gtnl_iteminfo";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/gtnl_iteminfo";
    }

    @Override
    public int func_82362_a() {
        return 0;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // A sender that is not a player fails here with Minecraft's own "player not found" error.
        EntityPlayerMP player = func_71521_c(sender);
        ItemStack stack = player.field_71071_by.func_70448_g();
        if (stack == null) {
            throw new CommandException("valtavel.command.iteminfo.empty");
        }
        line(sender, "name", Item.field_150901_e.func_148750_c(stack.func_77973_b()));
        line(sender, "meta", stack.func_77960_j());
        line(sender, "count", stack.field_77994_a);
        line(sender, "display", stack.func_82833_r());
        // The NBT line is left out for a stack without a tag.
        if (stack.func_77942_o()) {
            line(sender, "nbt", stack.func_77978_p());
        }
    }

    private static void line(ICommandSender sender, String key, Object value) {
        sender.func_145747_a(new ChatComponentTranslation("valtavel.command.iteminfo." + key, String.valueOf(value)));
    }
}
