/*
 * Checks that a Divider skin set through a ModularUI theme comes back unchanged after the theme is
 * registered and reloaded. The skin sets a texture with its size, a border, tiling, a glow texture
 * and a glow colour. The theme is looked up only after the reload.
 */
package com.valtavel.gui.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.theme.ThemeBuilder;

import net.minecraft.util.ResourceLocation;

import org.junit.jupiter.api.Test;

class SkinDrawableTest {

    @Test
    void dividerSkinSurvivesThemeJsonAndReload() {
        SkinDrawable skin = new SkinDrawable()
                .texture(new ResourceLocation("valtavel", "textures/gui/skin/metal/divider.png"), 32, 2)
                .border(2, 0, 2, 0)
                .tiled(true)
                .glow(new ResourceLocation("valtavel", "textures/gui/skin/metal/divider_glow.png"))
                .glowColor(0x80FF8800);
        // The theme exists under its id only through this registration, and the reload runs before
        // the lookup.
        IThemeApi.get().registerTheme(new ThemeBuilder<>("valtavel:test_divider")
                .widgetTheme(Divider.Theme.KEY, new Divider.Theme.Builder().skin(skin)));
        IThemeApi.get().reload();

        var theme = IThemeApi.get().getTheme("valtavel:test_divider");
        assertEquals("valtavel:test_divider", theme.getId());
        // The equality holds only if every setting made on the skin above comes back after the
        // reload.
        assertEquals(skin, theme.getWidgetTheme(Divider.Theme.KEY).getTheme().skin);
    }
}
