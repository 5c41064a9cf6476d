/*
 * Checks that clampUnit keeps values within 0 to 1, that the one-argument form maps positive
 * infinity to 1, and that the two-argument form gives its fallback only for NaN or an infinity.
 */
package com.valtavel.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MathUtilsTest {

    @Test
    void clampsOntoTheUnitRangeAndANonFiniteValueTakesTheFallback() {
        assertEquals(0.0, MathUtils.clampUnit(-0.5));
        assertEquals(1f, MathUtils.clampUnit(Float.POSITIVE_INFINITY));
        assertEquals(0.25f, MathUtils.clampUnit(0.25f, 0.5f));
        assertEquals(1f, MathUtils.clampUnit(3f, 0.5f));
        assertEquals(0.5f, MathUtils.clampUnit(Float.NaN, 0.5f));
        assertEquals(0.5f, MathUtils.clampUnit(Float.NEGATIVE_INFINITY, 0.5f));
    }
}
