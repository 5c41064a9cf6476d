// Stand-in for Minecraft 1.7.10's net.minecraft.client.gui.FontRenderer (host): only what ValtaVel calls.
package net.minecraft.client.gui;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureUtil;
import net.minecraft.util.EnumChatFormatting;

import org.lwjgl.opengl.GL11;

/**
 * Measures text at 6 pixels a character (formatting codes take none) and draws it in 6 x 8 cells: the printable
 * ASCII glyphs are rasterised once at twice that size with java.awt's monospaced font into one GL texture.
 */
public class FontRenderer {
    public static final int CHAR_WIDTH = 6;
    private static final int CELL_HEIGHT = 8, SCALE = 2, COLUMNS = 16, FIRST = 32, LAST = 126;
    public int field_78288_b = 9;
    private int texture = -1;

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

    /**
     * The text in the colour (opaque when it has no alpha bits), after a shadow if asked: the text a quarter as
     * bright at +1, +1.
     */
    public int func_85187_a(String text, int x, int y, int color, boolean shadow) {
        if (text == null) return x;
        if ((color & 0xFF000000) == 0) color |= 0xFF000000;
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, glyphs());
        if (shadow) draw(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        draw(text, x, y, color);
        GL11.glPopAttrib();
        return x + func_78256_a(text) + (shadow ? 1 : 0);
    }

    private void draw(String text, int x, int y, int color) {
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        t.func_78384_a(color, color >>> 24);
        float cellU = 1.0F / COLUMNS, cellV = 1.0F / ((LAST - FIRST) / COLUMNS + 1);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                i++;
                continue;
            }
            if (c > FIRST && c <= LAST) {
                float u = (c - FIRST) % COLUMNS * cellU, v = (c - FIRST) / COLUMNS * cellV;
                t.func_78374_a(x, y, 0, u, v);
                t.func_78374_a(x, y + CELL_HEIGHT, 0, u, v + cellV);
                t.func_78374_a(x + CHAR_WIDTH, y + CELL_HEIGHT, 0, u + cellU, v + cellV);
                t.func_78374_a(x + CHAR_WIDTH, y, 0, u + cellU, v);
            }
            x += CHAR_WIDTH;
        }
        t.func_78381_a();
    }

    /** The glyph texture, made on first use: white glyphs on transparent, linearly filtered. */
    private int glyphs() {
        if (texture >= 0) return texture;
        int w = CHAR_WIDTH * SCALE, h = CELL_HEIGHT * SCALE, rows = (LAST - FIRST) / COLUMNS + 1;
        BufferedImage image = new BufferedImage(COLUMNS * w, rows * h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, CELL_HEIGHT * SCALE - 1));
        for (char c = FIRST; c <= LAST; c++) {
            int left = (c - FIRST) % COLUMNS * w, top = (c - FIRST) / COLUMNS * h;
            g.setClip(left, top, w, h);
            g.drawString(String.valueOf(c), left + (w - g.getFontMetrics().charWidth(c)) / 2, top + CELL_HEIGHT * SCALE - 3);
        }
        g.dispose();
        texture = TextureUtil.func_110987_a(GL11.glGenTextures(), image);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        return texture;
    }
}
