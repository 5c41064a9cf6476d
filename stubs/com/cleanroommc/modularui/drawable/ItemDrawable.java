// Stand-in for ModularUI2's drawable.ItemDrawable (mui-core): an item's icon, from assets/<domain>/textures/items/<name>.png.
package com.cleanroommc.modularui.drawable;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.utils.GlStateManager;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public class ItemDrawable implements IDrawable {

    private final ResourceLocation texture;

    public ItemDrawable(ItemStack stack) {
        String name = stack == null || stack.func_77973_b() == null ? null : stack.func_77973_b().func_111208_A();
        if (name == null) {
            texture = null;
        } else {
            int colon = name.indexOf(':');
            String domain = colon < 0 ? "minecraft" : name.substring(0, colon);
            texture = new ResourceLocation(domain, "textures/items/" + name.substring(colon + 1) + ".png");
        }
    }

    @Override
    public void draw(GuiContext context, int x, int y, int width, int height, WidgetTheme widgetTheme) {
        if (texture == null) return;
        GlStateManager.color(1, 1, 1, 1);
        // This stub stretches one PNG over the rectangle, unlike ModularUI2's ItemDrawable, which
        // renders the stack through Minecraft's item renderer.
        GuiDraw.drawTexture(texture, x, y, x + width, y + height, 0, 0, 1, 1, true);
    }
}
