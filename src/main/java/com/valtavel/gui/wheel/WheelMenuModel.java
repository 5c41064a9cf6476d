package com.valtavel.gui.wheel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An immutable wheel menu: the root entries, the slots per page shared by every level, and the style.
 *
 * @param rootEntries all root entries, hidden ones included; the navigator filters them
 * @param slotsPerPage slots on one page, at least 1
 * @param style the look of the wheel
 */
public record WheelMenuModel(List<WheelEntry> rootEntries, int slotsPerPage, WheelStyle style) {

    public WheelMenuModel {
        if (slotsPerPage < 1) {
            throw new IllegalArgumentException("slotsPerPage must be >= 1");
        }
        Objects.requireNonNull(style, "style");
        // Copied because the builder keeps adding to its own list after build().
        rootEntries = List.copyOf(rootEntries);
    }

    public static WheelMenuModel of(List<WheelEntry> entries, int slotsPerPage, WheelStyle style) {
        return new WheelMenuModel(entries, slotsPerPage, style);
    }

    /** Pages the visible entries of one level make; an empty level is still one page. */
    public int pageCount(List<WheelEntry> visible) {
        return Math.max(1, (visible.size() + slotsPerPage - 1) / slotsPerPage);
    }

    /**
     * Slot i of page p holds visible entry p * slotsPerPage + i. A level of one page has exactly
     * its entries; with more pages every page has slotsPerPage slots, the last padded with
     * placeholders so the slice geometry does not change between pages.
     */
    public WheelPageModel page(List<WheelEntry> visible, int pageIndex) {
        int from = pageIndex * slotsPerPage;
        int to = Math.min(visible.size(), from + slotsPerPage);
        int count = pageCount(visible) > 1 ? slotsPerPage : to - from;
        List<WheelEntry> slots = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            slots.add(from + i < to ? visible.get(from + i) : WheelEntry.placeholder(i));
        }
        return new WheelPageModel(slots);
    }
}
