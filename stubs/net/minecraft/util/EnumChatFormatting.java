// Stand-in for Minecraft 1.7.10's net.minecraft.util.EnumChatFormatting (host): only what ValtaVel calls.
package net.minecraft.util;

import java.util.regex.Pattern;

public enum EnumChatFormatting {
    /**
     * Only two colours exist here, while Minecraft's enum has every formatting code.
     */
    RED('c'), WHITE('f');

    private static final Pattern CODES = Pattern.compile("(?i)\u00a7[0-9A-FK-OR]");
    private final String code;

    EnumChatFormatting(char code) {
        this.code = "\u00a7" + code;
    }

    public static String func_110646_a(String text) {
        return text == null ? null : CODES.matcher(text).replaceAll("");
    }

    @Override
    public String toString() {
        return code;
    }
}
