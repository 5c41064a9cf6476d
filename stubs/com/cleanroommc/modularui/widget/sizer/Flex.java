// Stand-in for ModularUI2's resizer (mui-core): the size and position units of one widget, resolved against its parent.
package com.cleanroommc.modularui.widget.sizer;

public class Flex {

    Unit left, right, top, bottom, width, height;

    public boolean hasHeight() {
        return height != null;
    }

    public boolean hasX() {
        return left != null || right != null;
    }

    public boolean hasY() {
        return top != null || bottom != null;
    }

    public void left(Unit unit) {
        left = unit;
    }

    public void right(Unit unit) {
        right = unit;
    }

    public void top(Unit unit) {
        top = unit;
    }

    public void bottom(Unit unit) {
        bottom = unit;
    }

    public void width(Unit unit) {
        width = unit;
    }

    public void height(Unit unit) {
        height = unit;
    }

    /** The size on one axis: set, or stretched between both edges, or the default. */
    public int size(boolean x, int parent, int fallback) {
        Unit size = x ? width : height, start = x ? left : top, end = x ? right : bottom;
        if (size != null) return Math.max(0, size.size(parent));
        if (start != null && end != null) return Math.max(0, parent - start.position(parent, 0) - end.position(parent, 0));
        return fallback;
    }

    /** The position on one axis; without any, {@code fallback}. */
    public int position(boolean x, int parent, int own, int fallback) {
        Unit start = x ? left : top, end = x ? right : bottom;
        if (start != null) return start.position(parent, own);
        if (end != null) return parent - own - end.position(parent, own);
        return fallback;
    }
}
