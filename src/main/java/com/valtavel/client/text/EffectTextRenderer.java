package com.valtavel.client.text;

import com.valtavel.text.TextEffectStyle;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.IResourceManagerReloadListener;

/**
 * Draws strings with registered text effects: the string's mask is handed to the effect its style
 * names, or the string is drawn plain when effects are off or the style names none.
 */
@SideOnly(Side.CLIENT)
public class EffectTextRenderer implements IResourceManagerReloadListener {

    public static final EffectTextRenderer INSTANCE = new EffectTextRenderer();

    /** Linked, so effects are listed in the order they were registered. */
    private static final Map<String, TextEffect> EFFECTS = new Object2ObjectLinkedOpenHashMap<>();
    private static final TextMaskCache MASKS = new TextMaskCache();
    /** The animation clock starts when this class loads. */
    private static final long START = System.nanoTime();

    /** Whether effects are drawn. Defaults to always, so the renderer works without the client wiring. */
    private static BooleanSupplier enabled = () -> true;

    public static void enabledWith(BooleanSupplier supplier) {
        enabled = supplier;
    }

    /** Registers {@code effect} under {@code id}; a later registration under the same id replaces it. */
    public static void register(String id, TextEffect effect) {
        EFFECTS.put(id, effect);
    }

    /** Every registered id, in registration order; a read-only view. */
    public static Set<String> ids() {
        return Collections.unmodifiableSet(EFFECTS.keySet());
    }

    /** Draws {@code text} at (x, y) with the effect {@code style} names, or plain in {@code color}. */
    public static void draw(String text, TextEffectStyle style, float x, float y, int color, boolean shadow) {
        TextEffect effect = style == null ? null : EFFECTS.get(style.id());
        if (effect == null || !enabled.getAsBoolean()) {
            drawPlain(text, x, y, color, shadow);
            return;
        }
        FontRenderer font = Minecraft.func_71410_x().field_71466_p;
        TextMaskCache.Mask mask = MASKS.get(text, effect.padding(font.func_78256_a(text), font.field_78288_b));
        if (mask == null) {
            drawPlain(text, x, y, effect.fallbackColor(), shadow);
            return;
        }
        effect.render(new TextRenderContext(mask, style, x, y, color, (System.nanoTime() - START) / 1.0e9, shadow));
    }

    /** Draws {@code text} through the font renderer alone. */
    public static void drawPlain(String text, float x, float y, int color, boolean shadow) {
        Minecraft.func_71410_x().field_71466_p.func_85187_a(text, (int) x, (int) y, color, shadow);
    }

    /**
     * Drops every mask and closes every effect, which rebuild when next drawn. Also runs once at
     * registration, before the font renderer exists, when there is nothing to drop yet.
     */
    @Override
    public void func_110549_a(IResourceManager manager) {
        MASKS.clear();
        for (TextEffect effect : EFFECTS.values()) {
            effect.close();
        }
    }
}
