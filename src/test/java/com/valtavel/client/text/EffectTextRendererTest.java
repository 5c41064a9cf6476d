/*
 * Checks that EffectTextRenderer routes each draw to the effect registered under the style's name,
 * builds padded text masks and caches them. It also checks that masks are dropped and effects
 * closed when the game's reload call runs. A probe effect records every render context and counts
 * its close calls, and it is registered again before every test. The enabled switch is turned back
 * on after every test because one test turns it off.
 */
package com.valtavel.client.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtavel.client.text.effect.BuiltinTextEffects;
import com.valtavel.text.TextEffectStyle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EffectTextRendererTest {

    private static final TextEffectStyle PROBE = new TextEffectStyle("probe");
    private static Minecraft mc;
    /**
     * JUnit makes a fresh instance for each test, so these records start empty every time.
     */
    private final List<TextRenderContext> drawn = new ArrayList<>();
    private int closed;

    @BeforeAll
    static void wire() {
        // The mod registers the renderer as a reload listener at start.
        mc = Main.start().mc;
    }

    @BeforeEach
    void registerProbe() {
        EffectTextRenderer.register("probe", new TextEffect() {
            @Override
            public void render(TextRenderContext context) {
                drawn.add(context);
            }

            @Override
            public void close() {
                closed++;
            }
        });
    }

    @AfterEach
    void enable() {
        EffectTextRenderer.enabledWith(() -> true);
    }

    @Test
    void builtinEffectsAreRegisteredPerColourGroup() {
        BuiltinTextEffects.register();
        assertTrue(EffectTextRenderer.ids().containsAll(List.of("infernum", "genesis", "pulse", "calamity", "exotic",
            "superboss", "auric", "evercold", "starsilver", "nebula", "prismatic", "quantum", "molten", "pixel",
            "refracted", "rune", "circuit", "ghost", "paper", "frost")));
    }

    @Test
    void drawsThroughTheNamedEffectOnlyWhileEnabled() {
        EffectTextRenderer.draw("Hello", PROBE, 4, 6, 0xFFFFFFFF, true);
        assertEquals(1, drawn.size());
        // Five characters of six pixels, with the default padding of one line height on every side.
        TextMaskCache.Mask mask = drawn.get(0).mask();
        assertEquals(30 + 2 * 9, mask.surfaceWidth());
        assertEquals(9 + 2 * 9, mask.surfaceHeight());

        // A style with no registered effect draws nothing, so the list still holds a single
        // context after this call.
        EffectTextRenderer.draw("Hello", new TextEffectStyle("unknown"), 4, 6, 0xFFFFFFFF, true);
        EffectTextRenderer.enabledWith(() -> false);
        EffectTextRenderer.draw("Hello", PROBE, 4, 6, 0xFFFFFFFF, true);
        assertEquals(1, drawn.size());
    }

    @Test
    void resourceReloadDropsMasksAndClosesEffects() {
        EffectTextRenderer.draw("Hello", PROBE, 0, 0, 0xFFFFFFFF, false);
        EffectTextRenderer.draw("Hello", PROBE, 0, 0, 0xFFFFFFFF, false);
        // Drawing the same text twice reuses one cached mask.
        assertSame(drawn.get(0).mask(), drawn.get(1).mask());

        mc.func_110436_a();
        // The probe registered for this test is closed exactly once.
        assertEquals(1, closed);
        // The old mask's texture reads -1, and the next draw builds a new mask rather than reusing
        // the old one.
        assertEquals(-1, drawn.get(0).mask().texture());
        EffectTextRenderer.draw("Hello", PROBE, 0, 0, 0xFFFFFFFF, false);
        assertNotSame(drawn.get(0).mask(), drawn.get(2).mask());
    }
}
