package com.valtavel.client.text.preview;

import com.valtavel.client.text.EffectTextRenderer;
import com.valtavel.text.TextEffectColors;
import com.valtavel.text.TextEffectStyle;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.StatCollector;

/**
 * Shows every registered text effect's name drawn with that effect, in two columns. Escape closes
 * it, as it closes any GuiScreen.
 */
@SideOnly(Side.CLIENT)
public class TextEffectPreview extends GuiScreen {

    private static final String LANG = "valtavel.texteffect.";
    private static final int TITLE_Y = 10;
    private static final int TOP = 28;
    /** Leaves room for an effect's glow between rows. */
    private static final int ROW_HEIGHT = 18;

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        String title = StatCollector.func_74838_a(LANG + "preview");
        EffectTextRenderer.drawPlain(title, (field_146294_l - field_146289_q.func_78256_a(title)) / 2f, TITLE_Y,
            TextEffectColors.rgb(TextEffectColors.mutedText), true);

        // The first half of the effects fills the left column, the rest the right one.
        int rows = (EffectTextRenderer.ids().size() + 1) / 2;
        int index = 0;
        for (String id : EffectTextRenderer.ids()) {
            String name = StatCollector.func_74838_a(LANG + id);
            float x = field_146294_l * (index / rows * 2 + 1) / 4f - field_146289_q.func_78256_a(name) / 2f;
            float y = TOP + index % rows * ROW_HEIGHT;
            EffectTextRenderer.draw(name, new TextEffectStyle(id), x, y,
                TextEffectColors.opaqueWhite.getColor(), true);
            index++;
        }
    }
}
