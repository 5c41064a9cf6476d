// Stand-in for Minecraft 1.7.10's net.minecraft.util.ChatComponentStyle (host): only what ValtaVel calls.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatComponentStyle implements IChatComponent {
    protected List<IChatComponent> field_150264_a = new ArrayList<>();
    private ChatStyle style;

    public IChatComponent func_150257_a(IChatComponent sibling) {
        sibling.func_150256_b().func_150221_a(func_150256_b());
        field_150264_a.add(sibling);
        return this;
    }

    public IChatComponent func_150258_a(String text) {
        return func_150257_a(new ChatComponentText(text));
    }

    public List<IChatComponent> func_150253_a() {
        return field_150264_a;
    }

    public IChatComponent func_150255_a(ChatStyle style) {
        this.style = style;
        for (IChatComponent sibling : field_150264_a) sibling.func_150256_b().func_150221_a(style);
        return this;
    }

    public ChatStyle func_150256_b() {
        if (style == null) style = new ChatStyle();
        return style;
    }

    public String func_150260_c() {
        StringBuilder out = new StringBuilder(func_150261_e());
        for (IChatComponent sibling : field_150264_a) out.append(sibling.func_150260_c());
        return out.toString();
    }

    public String func_150254_d() {
        StringBuilder out = new StringBuilder(func_150256_b().func_150218_j()).append(func_150261_e()).append("\u00a7r");
        for (IChatComponent sibling : field_150264_a) out.append(sibling.func_150254_d());
        return out.toString();
    }

    protected <T extends ChatComponentStyle> T copyRest(T copy) {
        copy.func_150255_a(func_150256_b().func_150232_l());
        for (IChatComponent sibling : field_150264_a) copy.func_150257_a(sibling.func_150259_f());
        return copy;
    }

    @Override
    public String toString() {
        // Gives just the text, while Minecraft's components print a debug form with text, siblings
        // and style.
        return func_150260_c();
    }
}
