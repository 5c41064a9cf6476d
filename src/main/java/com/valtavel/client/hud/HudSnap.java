package com.valtavel.client.hud;

import java.util.List;

/**
 * Pure geometry behind the HUD editor's snapping and nudging. Snap lines are the element edges and
 * centers (left, center, right / top, center, bottom) plus the screen centre and edges.
 */
public class HudSnap {

    public static final float RANGE = 4.0f;
    public static final int NUDGE = 1;
    public static final int NUDGE_FAST = 10;

    /** Element bounds and origin, in hud coordinates. */
    public record Box(float minX, float minY, float maxX, float maxY, float x, float y) {
        public static Box of(HudElement element, float x, float y, float scale) {
            // Element extents scale about the origin: minX -2 at scale 2 with x 100 gives a left
            // edge of 96.
            return new Box(x + element.minX * scale, y + element.minY * scale,
                    x + element.maxX * scale, y + element.maxY * scale, x, y);
        }

        /** The candidate lines for one axis: start/center/end along x, top/center/bottom along y. */
        private float[] lines(boolean horizontal) {
            // The middle line is the origin itself, not the midpoint of the bounds.
            return horizontal ? new float[] { minX, x, maxX } : new float[] { minY, y, maxY };
        }
    }

    /** The snapped drop origin plus the guide lines to draw for whichever axes snapped. */
    public record Snap(float x, float y, float guideX, float guideY) {
        public boolean snappedX() {
            return !Float.isNaN(guideX);
        }

        public boolean snappedY() {
            return !Float.isNaN(guideY);
        }
    }

    /**
     * Snap a dragged box against the other elements and screen anchors: per axis, the whole box
     * moves by the smallest in-range offset between any of its lines and any target line.
     */
    public static Snap snap(Box moving, List<Box> others, int width, int height, float range) {
        float[] x = nearest(moving.lines(true), targets(others, width, true), range);
        float[] y = nearest(moving.lines(false), targets(others, height, false), range);
        // An axis with no target in range keeps its origin and gets a NaN guide, which snappedX
        // and snappedY test for.
        return new Snap(
                x == null ? moving.x : moving.x + x[0],
                y == null ? moving.y : moving.y + y[0],
                x == null ? Float.NaN : x[1],
                y == null ? Float.NaN : y[1]);
    }

    /** Nudge step in hud coordinates; the larger one when fast. */
    public static int nudge(boolean fast) {
        return fast ? NUDGE_FAST : NUDGE;
    }

    /** The placement's origin moved by a nudge, clamped to the screen. */
    public static float[] nudged(HudElement element, HudLayout.Placement place, int dx, int dy, int width, int height) {
        return new float[] {
                HudLayout.clampX(element, place.x() + dx, place.scale(), width),
                HudLayout.clampY(element, place.y() + dy, place.scale(), height)
        };
    }

    /** Screen anchors plus every other element's three lines, flattened in one allocation. */
    private static float[] targets(List<Box> others, int size, boolean horizontal) {
        // Three screen anchors come first, then three slots per other box in list order.
        float[] targets = new float[3 + others.size() * 3];
        targets[0] = 0;
        targets[1] = size / 2.0f;
        targets[2] = size;
        for (int i = 0; i < others.size(); i++) {
            System.arraycopy(others.get(i).lines(horizontal), 0, targets, 3 + i * 3, 3);
        }
        return targets;
    }

    /** The smallest in-range {delta, guide} over all line pairs, or null when nothing is close. */
    private static float[] nearest(float[] lines, float[] targets, float range) {
        float[] best = null;
        for (var target : targets) {
            for (var line : lines) {
                float delta = target - line;
                if (!(Math.abs(delta) > range) && (best == null || !(Math.abs(delta) >= Math.abs(best[0])))) {
                    best = new float[] { delta, target };
                }
            }
        }
        return best;
    }
}
