/*
 * Checks that HudOption clamps, snaps and formats numbers, falls back to the default when saved
 * JSON is unusable, and rejects bad declarations with IllegalArgumentException.
 */
package com.valtavel.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonPrimitive;

import org.junit.jupiter.api.Test;

class HudOptionTest {

    @Test
    void numberSnapsClampsAndFormatsWithTheStepsDecimals() {
        // The asserted values fit a step of (max - min) divided by the fifth argument: 1 / 4 =
        // 0.25, so the default of 0.3 snaps to 0.25.
        HudOption quarter = HudOption.number("q", "q", 0, 1, 4, 0.3);
        assertEquals(0.25, quarter.defaultNumber(), "the default is snapped too");
        assertEquals(1.0, quarter.number(new JsonPrimitive(7)), "a saved value is clamped");
        assertEquals(0.25, quarter.number(new JsonPrimitive("x")), "a non-number falls back");
        assertEquals("0.25", quarter.format(0.25));
        // Steps of 1 / 8 = 0.125, 10 / 4 = 2.5 and 100 / 20 = 5 give three, one and zero decimals.
        assertEquals("0.125", HudOption.number("e", "e", 0, 1, 8, 0).format(0.125));
        assertEquals("2.5", HudOption.number("h", "h", 0, 10, 4, 0).format(2.5));
        assertEquals("10", HudOption.number("p", "p", 0, 100, 20, 0).format(10));
    }

    @Test
    void badDeclarationsThrowAndStaleChoicesFallBack() {
        // Equal min and max are rejected, and so is a default of 2 above the max of 1.
        assertThrows(IllegalArgumentException.class, () -> HudOption.number("n", "n", 1, 1, 4, 1));
        assertThrows(IllegalArgumentException.class, () -> HudOption.number("n", "n", 0, 1, 4, 2));
        HudElement.Choice a = new HudElement.Choice("a", "a");
        assertThrows(IllegalArgumentException.class, () -> HudOption.choice("c", "c", "a", a, a));
        HudOption choice = HudOption.choice("c", "c", "a", a, new HudElement.Choice("b", "b"));
        assertEquals("b", choice.choice(new JsonPrimitive("b")));
        assertEquals("a", choice.choice(new JsonPrimitive("removed")));
        assertEquals(true, HudOption.toggle("t", "t", true).on(new JsonPrimitive(3)));
    }
}
