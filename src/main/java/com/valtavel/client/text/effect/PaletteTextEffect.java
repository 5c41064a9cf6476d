package com.valtavel.client.text.effect;

import com.gtnewhorizon.gtnhlib.color.ColorResource;
import com.valtavel.ValtaVel;
import com.valtavel.client.shader.ShaderEffect;
import com.valtavel.client.text.TextEffect;
import com.valtavel.client.text.TextMaskCache;
import com.valtavel.client.text.TextRenderContext;
import com.valtavel.text.TextEffectColors;
import com.valtavel.utils.ColorMath;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * A text effect driven by one colour group: the palette shader fills the mask with a gradient
 * through the group's colours. Without the shader the mask is drawn flat in the first colour.
 */
@SideOnly(Side.CLIENT)
public class PaletteTextEffect implements TextEffect {

    /** The size of the shader's palette array. */
    static final int MAX_COLORS = 8;
    /** Shared by every instance; each sets its own colours before drawing. */
    static final ShaderEffect SHADER = new ShaderEffect(
        new ResourceLocation(ValtaVel.MODID, "shaders/text/text.vert.glsl"),
        new ResourceLocation(ValtaVel.MODID, "shaders/text/palette.frag.glsl"));

    /** Read on every draw, so resource packs that recolour them take effect at once. */
    private final ColorResource[] colors;

    /** Takes one to {@link #MAX_COLORS} colours. */
    public PaletteTextEffect(ColorResource... colors) {
        this.colors = colors;
    }

    @Override
    public void render(TextRenderContext context) {
        TextMaskCache.Mask mask = context.mask();
        // An alpha byte of 0 means opaque, as it does for the font renderer.
        int alphaByte = context.color() >>> 24;
        float alpha = alphaByte == 0 ? 1f : alphaByte / 255f;
        float x = context.x() - mask.padding();
        float y = context.y() - mask.padding();

        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_CURRENT_BIT);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        OpenGlHelper.func_148821_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, mask.texture());
        boolean shaded = SHADER.begin();
        try {
            if (shaded) {
                SHADER.uniform2f("texel", 1f / mask.surfaceWidth(), 1f / mask.surfaceHeight());
                SHADER.uniform1f("time", (float) context.seconds());
                SHADER.uniform1f("shadow", context.shadow() ? 1f : 0f);
                SHADER.uniform1f("paletteSize", colors.length);
                for (int i = 0; i < colors.length; i++) {
                    int rgb = TextEffectColors.rgb(colors[i]);
                    SHADER.uniform3f("palette[" + i + "]", ColorMath.red(rgb), ColorMath.green(rgb),
                        ColorMath.blue(rgb));
                }
                quad(mask, x, y, 0xFFFFFF, alpha);
            } else {
                // The font renderer's shadow: one pixel right and down, at a quarter of the colour.
                if (context.shadow()) {
                    quad(mask, x + 1, y + 1, (fallbackColor() & 0xFCFCFC) >> 2, alpha);
                }
                quad(mask, x, y, fallbackColor(), alpha);
            }
        } finally {
            if (shaded) {
                SHADER.end();
            }
            GL11.glPopAttrib();
        }
    }

    /** The mask's whole surface with its top-left at (x, y); the text's top row is at v = 1. */
    private static void quad(TextMaskCache.Mask mask, float x, float y, int rgb, float alpha) {
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        ColorMath.tessellate(t, rgb, alpha);
        t.func_78374_a(x, y, 0.0D, 0.0D, 1.0D);
        t.func_78374_a(x, y + mask.surfaceHeight(), 0.0D, 0.0D, 0.0D);
        t.func_78374_a(x + mask.surfaceWidth(), y + mask.surfaceHeight(), 0.0D, 1.0D, 0.0D);
        t.func_78374_a(x + mask.surfaceWidth(), y, 0.0D, 1.0D, 1.0D);
        t.func_78381_a();
    }

    /** The group's first colour. */
    @Override
    public int fallbackColor() {
        return TextEffectColors.rgb(colors[0]);
    }
}
