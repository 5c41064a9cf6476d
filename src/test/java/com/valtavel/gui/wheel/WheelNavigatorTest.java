/*
 * Builds wheel menus with WheelMenuBuilder and steps a WheelNavigator through them. The tests
 * cover paging, placeholders, confirming actions and submenus, going back, refreshing after
 * visibility changes, and the limits of hold mode. Paging counts only visible entries. A short
 * last page is padded with placeholders, while a single page holds just its entries. Action
 * handlers append their context to ran, and right-click handlers append the entry id to
 * rightClicks.
 */
package com.valtavel.gui.wheel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cleanroommc.modularui.api.drawable.IDrawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class WheelNavigatorTest {

    private final List<WheelActionContext> ran = new ArrayList<>();
    private final List<String> rightClicks = new ArrayList<>();
    /**
     * The extra entry's visibility check reads this field, so flipping it changes the visible list
     * without a rebuild.
     */
    private boolean extraShown = true;

    /** Seven visible root entries on pages of four, as another mod would build the menu. */
    private WheelMenuBuilder builder() {
        WheelMenuBuilder builder = WheelMenuBuilder.create().slotsPerPage(4);
        for (int i = 0; i < 4; i++) {
            builder.action("a" + i, "Action " + i, ran::add);
        }
        return builder
                .entry(WheelEntry.display("info", "Info", IDrawable.EMPTY)
                        .onRightClick(context -> rightClicks.add(context.entryId())))
                .submenu("more", "More", sub -> sub.action("m0", "M0", ran::add).action("m1", "M1", ran::add))
                .entry(WheelEntry.action("extra", "Extra", ran::add).visibleWhen(() -> extraShown));
    }

    @Test
    void pagesVisibleEntriesAndGoesBackToPageZero() {
        WheelMenuBuilder builder = builder();
        WheelMenuModel model = builder.build();
        builder.action("late", "Late", ran::add);
        // "late" was added after build and is absent: four actions, info, more and extra make
        // seven.
        assertEquals(7, model.rootEntries().size(), "build() copies the builder's list");

        WheelNavigator nav = new WheelNavigator(model, WheelOpenMode.TAP);
        // Seven entries on pages of four give two pages.
        assertEquals(2, nav.pageCount());
        assertTrue(nav.turnPage(-1), "wraps from the first page to the last");
        assertEquals(1, nav.pageIndex());
        // info, more, extra, then a placeholder keeps the four-slot geometry.
        assertEquals(4, nav.slotCount());
        assertEquals("extra", nav.entry(2).id());
        assertTrue(nav.entry(3).isPlaceholder());
        assertFalse(nav.isSelectable(3));

        assertEquals(WheelNavigator.Outcome.ACTION, nav.confirm(2));
        // The context carries page index 1 and the confirmed slot 2, along with the entry id and
        // the open mode.
        assertEquals(new WheelActionContext(1, 2, "extra", WheelOpenMode.TAP), ran.get(0));

        assertEquals(WheelNavigator.Outcome.SUBMENU, nav.confirm(1));
        assertEquals(0, nav.pageIndex());
        assertEquals(1, nav.pageCount());
        assertEquals(2, nav.slotCount(), "a single page holds just its entries");
        assertTrue(nav.back());
        assertEquals(0, nav.pageIndex(), "back returns to the first page");
        assertFalse(nav.back(), "the root is never popped");
    }

    @Test
    void shrinkingListPullsThePageBack() {
        // With six slots, the seven entries make two pages, so page 1 holds only extra.
        WheelNavigator nav = new WheelNavigator(builder().slotsPerPage(6).build(), WheelOpenMode.TAP);
        nav.turnPage(1);
        assertEquals("extra", nav.entry(0).id());
        extraShown = false;
        assertTrue(nav.refresh());
        assertEquals(1, nav.pageCount());
        assertEquals(0, nav.pageIndex());
        // Hiding extra leaves six entries, which fill one page, so the navigator is pulled back to
        // page 0.
        assertEquals(6, nav.slotCount());
    }

    @Test
    void holdWheelRightClicksASubmenuEntryItCannotEnter() {
        WheelMenuModel model = WheelMenuBuilder.create()
                .entry(WheelEntry.submenu("more", "More", List.of(WheelEntry.action("m0", "M0", ran::add)))
                        .onRightClick(context -> rightClicks.add(context.entryId())))
                .build();
        WheelNavigator nav = new WheelNavigator(model, WheelOpenMode.HOLD);
        assertEquals(WheelNavigator.Outcome.NONE, nav.confirm(0), "hold wheels do not enter submenus");
        assertTrue(nav.rightClick(0));
        assertEquals(List.of("more"), rightClicks);
    }
}
