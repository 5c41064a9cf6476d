// Stand-in for Minecraft 1.7.10's net.minecraft.util.ChatStyle (host): only what ValtaVel calls.
package net.minecraft.util;

/** Only the colour; an unset colour is read from the parent style. */
public class ChatStyle {
    private EnumChatFormatting color;
    private ChatStyle parent;

    public EnumChatFormatting func_150215_a() {
        return color != null ? color : parent != null ? parent.func_150215_a() : null;
    }

    public ChatStyle func_150238_a(EnumChatFormatting color) {
        this.color = color;
        return this;
    }

    public ChatStyle func_150221_a(ChatStyle parent) {
        this.parent = parent;
        return this;
    }

    public ChatStyle func_150232_l() {
        ChatStyle copy = new ChatStyle();
        copy.color = color;
        copy.parent = parent;
        return copy;
    }

    /** The formatting codes of this style, for getFormattedText. */
    public String func_150218_j() {
        EnumChatFormatting c = func_150215_a();
        return c == null ? "" : c.toString();
    }
}
