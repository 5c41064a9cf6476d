// Stand-in for Minecraft 1.7.10's net.minecraft.client.gui.FontRenderer (host): only what ValtaVel calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.EnumChatFormatting;

/** Measures text at 6 pixels a character (formatting codes take none) and draws nothing. */
public class FontRenderer {
    public static final int CHAR_WIDTH = 6;
    public int field_78288_b = 9;

    public int func_78256_a(String text) {
        return text == null ? 0 : EnumChatFormatting.func_110646_a(text).length() * CHAR_WIDTH;
    }

    /** trimStringToWidth: the longest start of the text that fits (formatting codes kept). */
    public String func_78269_a(String text, int width) {
        int used = 0, i = 0;
        while (i < text.length()) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i += 2;
                continue;
            }
            if (used + CHAR_WIDTH > width) break;
            used += CHAR_WIDTH;
            i++;
        }
        return text.substring(0, i);
    }

    /** listFormattedStringToWidth: lines split at newlines, wrapped at spaces (a word too long is cut). */
    public List<String> func_78271_c(String text, int width) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            String rest = paragraph;
            while (func_78256_a(rest) > width) {
                String fit = func_78269_a(rest, width);
                int space = fit.lastIndexOf(' ');
                int cut = space > 0 ? space : Math.max(1, fit.length());
                lines.add(rest.substring(0, cut));
                rest = rest.substring(space > 0 ? cut + 1 : cut);
            }
            lines.add(rest);
        }
        return lines;
    }

    /** drawString: returns the x after the text. */
    public int func_78276_b(String text, int x, int y, int color) {
        return func_85187_a(text, x, y, color, false);
    }

    public int func_78261_a(String text, int x, int y, int color) {
        return func_85187_a(text, x, y, color, true);
    }

    public int func_85187_a(String text, int x, int y, int color, boolean shadow) {
        return x + func_78256_a(text) + (shadow ? 1 : 0);
    }
}
