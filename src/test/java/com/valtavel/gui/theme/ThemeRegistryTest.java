/*
 * Checks that the AE2 themes and palette themes are registered with ModularUI's theme API and hold
 * up through its reloads. It also checks that PaletteThemes resolves the configured theme and that
 * it builds and caches repainted variants. One started game serves every test.
 */
package com.valtavel.gui.theme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cleanroommc.modularui.api.ITheme;
import com.cleanroommc.modularui.api.IThemeApi;
import com.valtavel.config.ValtaVelConfig;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ThemeRegistryTest {

    private static final String SEA = "valtavel:test_sea";

    /** The mod's preInit links the config, registers the AE2 themes and the reloaders. */
    @BeforeAll
    static void start() {
        Main.start();
    }

    @Test
    void ae2ThemesResolveByIdAfterAReload() {
        IThemeApi.get().reload();
        IThemeApi.get().reload();
        assertEquals(1, IThemeApi.get().getJavaDefaultThemes(AE2Theme.DARK_ID).size(), "a reload replaces, not adds");
        // For each variant, the menu theme takes the main theme as its parent, and variant maps a
        // menu id back to its variant.
        for (AE2Theme.Variant variant : AE2Theme.Variant.values()) {
            ITheme main = IThemeApi.get().getTheme(variant.id);
            ITheme menu = IThemeApi.get().getTheme(variant.menuId);
            assertEquals(variant.id, main.getId());
            assertSame(main, menu.getParentTheme());
            assertEquals(variant.colors.buttonText(), main.getButtonTheme().getTheme().getTextColor());
            assertEquals(variant.colors.hoverText(), menu.getButtonTheme().getHoverTheme().getTextColor());
            assertSame(variant, AE2Theme.variant(variant.menuId));
        }
        assertTrue(AE2Theme.isAE2(AE2Theme.LIGHT_ID));
        assertFalse(AE2Theme.isAE2("DEFAULT"));
        assertNull(AE2Theme.variant(null));
    }

    @Test
    void registeredPaletteThemeIsListedChosenAndRepainted() {
        ThemePalette sea = ThemePaletteTest.dark(0xFF40A0FF);
        PaletteThemes.register(SEA, sea);
        assertTrue(ValtaVelConfig.themes.contains(SEA), "the config's theme choices follow the registry");
        ValtaVelConfig.theme = "valtavel:missing";
        // An unknown configured id yields the fallback that was passed in, and a registered id
        // yields itself.
        assertEquals("DEFAULT", PaletteThemes.selected("DEFAULT"));
        ValtaVelConfig.theme = SEA;
        assertEquals(SEA, PaletteThemes.selected("DEFAULT"));

        IThemeApi.get().reload();
        ITheme registered = IThemeApi.get().getTheme(SEA);
        assertEquals(sea.text(), registered.getFallback().getTheme().getTextColor());
        // Asking for a variant with the palette the theme was registered with returns the
        // registered theme itself.
        assertSame(registered, PaletteThemes.variant(SEA, sea));

        // XOR with 0x00202020 changes the RGB of any colour and keeps its alpha. ember therefore
        // differs from sea, and a repainted theme has to be built.
        ThemePalette ember = sea.follow(0xFFFF6000).map(c -> c ^ 0x00202020);
        ITheme repainted = PaletteThemes.variant(SEA, ember);
        assertEquals(SEA, repainted.getId());
        // The repainted theme keeps the SEA id but takes DEFAULT as its parent.
        assertSame(IThemeApi.get().getTheme("DEFAULT"), repainted.getParentTheme());
        assertEquals(ember.text(), repainted.getFallback().getTheme().getTextColor());
        assertEquals(ember.selectedText(), repainted.getButtonTheme().getHoverTheme().getTextColor());
        assertSame(repainted, PaletteThemes.variant(SEA, ember), "cached until the next reload");
    }

    @Test
    void aNullThemeIdMatchesNoScreen() throws InterruptedException {
        // With a null id supplier, forScreen returns the given theme unchanged, and themed is null
        // once the poll has run.
        LivePalette live = PaletteThemes.live(() -> null, () -> false);
        ITheme theme = IThemeApi.get().getTheme("DEFAULT");
        assertSame(theme, PaletteThemes.forScreen(theme));
        // Past the 50 ms poll interval the snapshot compares the ids again.
        Thread.sleep(60);
        assertNull(live.themed());
    }
}
