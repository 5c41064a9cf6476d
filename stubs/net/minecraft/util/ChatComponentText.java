// Stand-in for Minecraft 1.7.10's net.minecraft.util.ChatComponentText (host): only what ValtaVel calls.
package net.minecraft.util;

public class ChatComponentText extends ChatComponentStyle {
    private final String text;

    public ChatComponentText(String text) {
        this.text = text;
    }

    public String func_150261_e() {
        return text;
    }

    public ChatComponentText func_150259_f() {
        return copyRest(new ChatComponentText(text));
    }
}
