package com.valtavel.gui.widget;

import com.cleanroommc.modularui.drawable.GuiDraw;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.WidgetThemeEntry;
import com.cleanroommc.modularui.utils.Platform;
import com.cleanroommc.modularui.widget.Widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;

import org.lwjgl.opengl.GL11;

/// A centered message that fades out on its own.
///
/// It owns only its clock: [#show] stamps the start and the widget draws itself until `duration`
/// has passed, fading out over the last [#FADE_MILLIS], then draws nothing.
public class FadingNotice extends Widget<FadingNotice> {

    private static final int FADE_MILLIS = 500;

    private static final int PADDING = 8;

    /// Visual weight of the color bar — thin enough to tint without shouting.
    private static final int ACCENT_WIDTH = 2;

    /// Below this the text is unreadable anyway; holding the floor keeps the tail of the fade visible
    /// instead of spending it on nothing.
    private static final int MIN_ALPHA = 16;

    private int duration = 3000;
    private int background = 0xD0000000;

    private String text = "";
    private int color;
    /**
     * Until `show` is called, `text` is empty, so `draw` paints nothing.
     */
    private long shownAt;

    /// Total time the notice is visible, in milliseconds, including the fade at its end.
    public FadingNotice duration(int millis) {
        this.duration = millis;
        return this;
    }

    /// The ARGB fill behind the text; its alpha is the ceiling the notice fades from.
    public FadingNotice background(int argb) {
        this.background = argb;
        return this;
    }

    /// Shows `text` in `color` (RGB; the widget owns the alpha) and restarts the clock. A repeated
    /// action therefore replaces the notice and re-arms it, rather than stacking a second one.
    public FadingNotice show(String text, int rgb) {
        this.text = text;
        // Any alpha passed in is dropped here; `draw` supplies the alpha.
        this.color = rgb & 0xFFFFFF;
        this.shownAt = Minecraft.func_71386_F();
        return this;
    }

    @Override
    public boolean canHover() {
        // The notice never takes hover.
        return false;
    }

    /// The opacity at `elapsed` milliseconds since [#show]: 1 until the last [#FADE_MILLIS] of
    /// `duration`, then a linear fade to 0. Outside `[0, duration)` it is 0.
    public static float opacity(long elapsed, int duration) {
        if (elapsed < 0 || elapsed >= duration) return 0;
        // With duration 3000: elapsed 1000 gives min(1, 4.0) = 1, and elapsed 2750 gives 250 / 500
        // = 0.5. A duration shorter than FADE_MILLIS starts already faded: with duration 200,
        // elapsed 0 gives 0.4.
        return Math.min(1, (duration - elapsed) / (float) FADE_MILLIS);
    }

    @Override
    public void draw(ModularGuiContext context, WidgetThemeEntry<?> widgetTheme) {
        float opacity = opacity(Minecraft.func_71386_F() - shownAt, duration);
        if (text.isEmpty() || opacity <= 0) return;

        FontRenderer font = Minecraft.func_71410_x().field_71466_p;
        int width = getArea().w();
        int height = getArea().h();

        // The text is trimmed to fit inside the padding. The box then hugs the text but never
        // exceeds the widget: width 200 with 50 px of text gives box 66 and left 67.
        String shown = font.func_78269_a(text, Math.max(0, width - PADDING * 2));
        int box = Math.min(width, font.func_78256_a(shown) + PADDING * 2);
        int left = (width - box) / 2;

        // The MIN_ALPHA floor applies only to the bar and the text. For example, opacity 0.02
        // rounds to 5 and is raised to 16. The background fades fully through `scaleAlpha`.
        int alpha = Math.max(MIN_ALPHA, Math.round(opacity * 0xFF));
        // Blending is enabled so the translucent fill and bar mix with what lies beneath them.
        GL11.glEnable(GL11.GL_BLEND);
        GuiDraw.drawRect(left, 0, box, height, scaleAlpha(background, opacity));
        GuiDraw.drawRect(left, 0, ACCENT_WIDTH, height, (alpha << 24) | color);

        Platform.setupDrawFont();
        font.func_78261_a(shown, left + PADDING, (height - font.field_78288_b) / 2 + 1, (alpha << 24) | color);
    }

    /// Folds `opacity` into an ARGB color's existing alpha, so themes keep their alpha as a ceiling.
    private static int scaleAlpha(int argb, float opacity) {
        // A background alpha of 0xD0 (208) at opacity 0.5 becomes 104.
        return (Math.round((argb >>> 24) * opacity) << 24) | (argb & 0xFFFFFF);
    }
}
