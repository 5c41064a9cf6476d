package com.valtavel.gui.layout;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class LayoutMathTest {

    @Test
    void fillsShareByWeightFreezeAtTheirBoundsAndGetTheSparePixelsLeftmost() {
        assertArrayEquals(new int[] {20, 24, 46}, LayoutMath.line(List.of(Size.fixed(20), Size.fill(), Size.fill(2)), 100, 5));
        assertArrayEquals(new int[] {10, 30, 60},
                LayoutMath.line(List.of(Size.fill().atMost(10), Size.fill(), Size.fill().atLeast(60)), 100, 0));
        // Percent takes its share of the whole line; content counts its padding twice.
        assertArrayEquals(new int[] {50, 134, 16},
                LayoutMath.line(List.of(Size.percent(0.25f), Size.fill(), Size.content(10, 3)), 200, 0));
        // When the bounds cross, the minimum wins.
        assertEquals(10, Size.fixed(5).atLeast(10).atMost(3).resolve(0));
        // Too wide: each entry yields by its slack above its floor.
        assertArrayEquals(new int[] {44, 36}, LayoutMath.shrink(new int[] {60, 40}, new int[] {20, 30}, 80, 0));
    }
}
