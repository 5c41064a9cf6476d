// Stand-in for Minecraft 1.7.10's net.minecraft.util.ChatComponentTranslation (host): only what ValtaVel calls.
package net.minecraft.util;

/** Translated through StatCollector when read; component arguments are formatted as their text. */
public class ChatComponentTranslation extends ChatComponentStyle {
    private final String key;
    private final Object[] args;

    public ChatComponentTranslation(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String func_150261_e() {
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof IChatComponent c ? c.func_150260_c() : args[i];
        }
        return StatCollector.func_74837_a(key, shown);
    }

    public ChatComponentTranslation func_150259_f() {
        Object[] copied = args.clone();
        for (int i = 0; i < copied.length; i++) {
            if (copied[i] instanceof IChatComponent c) copied[i] = c.func_150259_f();
        }
        return copyRest(new ChatComponentTranslation(key, copied));
    }
}
