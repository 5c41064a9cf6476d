/*
 * Keeps a stack of sibling entry lists for a wheel menu, filtering the top list down to visible
 * entries and asking the model for the page count and current page. Confirming pushes a submenu in
 * TAP mode or triggers the entry's action, back pops one level, and turnPage cycles pages. Each of
 * these clears the cached visible list so that refresh rebuilds the page, while a direct refresh
 * call rebuilds only when visibility changed.
 */
package com.valtavel.gui.wheel;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Objects;

/**
 * Menu and paging state for wheel adapters. Paging is applied only to the visible entries of the
 * current menu and is recomputed whenever that list changes.
 */
public class WheelNavigator {

    private final WheelMenuModel model;
    private final WheelOpenMode openMode;
    /**
     * Holds the root list at the bottom; back refuses to pop it, so top() always has a list.
     */
    private final ObjectArrayList<List<WheelEntry>> menuStack = new ObjectArrayList<>();
    /**
     * Null means no cached list exists, which makes the next refresh rebuild the page
     * unconditionally.
     */
    private List<WheelEntry> visible;
    private WheelPageModel page;
    private int pageIndex;
    private int pageCount = 1;

    public WheelNavigator(WheelMenuModel model, WheelOpenMode openMode) {
        this.model = Objects.requireNonNull(model, "model");
        this.openMode = Objects.requireNonNull(openMode, "openMode");
        menuStack.push(model.rootEntries());
        refresh();
    }

    public WheelMenuModel model() {
        return model;
    }

    public WheelOpenMode openMode() {
        return openMode;
    }

    public WheelPageModel page() {
        return page;
    }

    public int pageIndex() {
        return pageIndex;
    }

    public int pageCount() {
        return pageCount;
    }

    public int depth() {
        return menuStack.size();
    }

    public int slotCount() {
        return page.slotCount();
    }

    public WheelEntry entry(int slot) {
        return slot < 0 || slot >= page.slotCount() ? null : page.slot(slot);
    }

    public boolean isSelectable(int slot) {
        WheelEntry entry = entry(slot);
        return entry != null && entry.isSelectable(openMode);
    }

    /**
     * Re-filter only the current sibling menu and recompute its page.
     *
     * @return {@code true} if the visible sibling list changed
     */
    public boolean refresh() {
        List<WheelEntry> entries = menuStack.top();
        // The shortcut keeps the current page when the same entry objects are still visible in the
        // same order.
        if (visible != null && sameVisible(entries)) {
            return false;
        }
        ObjectArrayList<WheelEntry> seen = new ObjectArrayList<>(entries.size());
        for (WheelEntry entry : entries) {
            if (entry.isVisible()) {
                seen.add(entry);
            }
        }
        visible = seen;
        pageCount = model.pageCount(seen);
        // Keeps the index in range when the list shrinks: index 3 with a new count of 2 becomes 1.
        pageIndex = Math.min(pageIndex, pageCount - 1);
        page = model.page(seen, pageIndex);
        return true;
    }

    public Outcome confirm(int slot) {
        if (!isSelectable(slot)) {
            return Outcome.NONE;
        }
        WheelEntry entry = page.slot(slot);
        // In HOLD mode an entry with a submenu falls through and runs its action instead.
        if (openMode == WheelOpenMode.TAP && entry.hasSubmenu()) {
            menuStack.push(entry.submenu());
            pageIndex = 0;
            reload();
            return Outcome.SUBMENU;
        }
        if (entry.action() == null) {
            return Outcome.NONE;
        }
        entry.action().trigger(new WheelActionContext(pageIndex, slot, entry.id(), openMode));
        return Outcome.ACTION;
    }

    public boolean rightClick(int slot) {
        WheelEntry entry = entry(slot);
        // Unlike confirm, this checks only that the entry is enabled, not whether it is selectable
        // in this open mode.
        if (entry == null || !entry.isEnabled() || entry.rightClick() == null) {
            return false;
        }
        entry.rightClick().trigger(new WheelActionContext(pageIndex, slot, entry.id(), openMode));
        return true;
    }

    public boolean back() {
        if (menuStack.size() <= 1) {
            return false;
        }
        menuStack.pop();
        pageIndex = 0;
        reload();
        return true;
    }

    public boolean turnPage(int direction) {
        if (pageCount <= 1 || direction == 0) {
            return false;
        }
        // Wraps in both directions: index 0, direction -1 and a count of 3 give 2.
        pageIndex = Math.floorMod(pageIndex + direction, pageCount);
        reload();
        return true;
    }

    private void reload() {
        // Needed because the visible entries may be unchanged while pageIndex moved, so the
        // shortcut would keep a stale page.
        visible = null;
        refresh();
    }

    private boolean sameVisible(List<WheelEntry> entries) {
        int index = 0;
        for (WheelEntry entry : entries) {
            if (!entry.isVisible()) {
                continue;
            }
            // Compares references, so an equal but distinct entry object counts as a change.
            if (index >= visible.size() || visible.get(index) != entry) {
                return false;
            }
            index++;
        }
        // Leftover cached entries mean some previously visible entries are no longer visible.
        return index == visible.size();
    }

    public enum Outcome {
        NONE,
        SUBMENU,
        ACTION
    }
}
