/*
 * Drives wheel menus inside a started game: each check moves the real cursor and draws a frame, so
 * the screen reads the pointer as it would in play. Every handler in the shared menu appends an id
 * to the ran list, and the assertions compare that list to see which handlers ran and in what
 * order. The tap test enters and leaves a submenu, right-clicks, turns the page and left-clicks.
 * The hold test confirms an entry when its key is released. Both then tick frames until the screen
 * has closed.
 */
package com.valtavel.gui.wheel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cleanroommc.modularui.api.UpOrDown;
import com.cleanroommc.modularui.api.drawable.IDrawable;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;

import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/** Wheels in the started game; the pointer really moves, the frames read it. */
class WheelScreenTest {

    /**
     * Started once and shared by both tests, so each test opens its own wheel on the same running
     * game.
     */
    private static final Main GAME = Main.start();
    /**
     * A new list for each test, since JUnit makes a new instance per test by default; entry c
     * records "c" plus its page index, so "c1" proves it ran from page 1.
     */
    private final List<String> ran = new ArrayList<>();

    /** Page 0: a, info, more, b (top, right, bottom, left); page 1: c. */
    private WheelMenuModel menu() {
        // With four slots a page, the fifth entry, c, falls onto page 1 and sits in the top slot
        // there.
        return WheelMenuBuilder.create().slotsPerPage(4)
                .action("a", "A", context -> ran.add("a"))
                .entry(WheelEntry.display("info", "Info", IDrawable.EMPTY).onRightClick(context -> ran.add("info")))
                .submenu("more", "More", sub -> sub.action("m0", "M0", context -> ran.add("m0")))
                .action("b", "B", context -> ran.add("b"))
                .action("c", "C", context -> ran.add("c" + context.pageIndex()))
                .build();
    }

    /** Points (dx, dy) GUI pixels from the centre of the 854 x 480 window at GUI scale 2, then draws a frame. */
    private static void point(int dx, int dy) {
        // dy counts downward as GUI y does, while the LWJGL cursor counts y up from the window
        // bottom, hence the subtraction; point(0, 60) puts the cursor at (427, 120), 60 GUI pixels
        // below the centre, on the bottom slot.
        Mouse.setCursorPosition(427 + 2 * dx, 240 - 2 * dy);
        GAME.frame(1f);
    }

    private static void playClose() throws InterruptedException {
        // Up to 40 rounds of 10 ms sleep plus a frame give the close animation time to play,
        // stopping early once field_71462_r is null.
        for (int i = 0; i < 40 && GAME.mc.field_71462_r != null; i++) {
            Thread.sleep(10);
            GAME.frame(1f);
        }
        assertNull(GAME.mc.field_71462_r, "the wheel closes");
    }

    @Test
    void tapWheelEntersAndLeavesASubmenuRightClicksTurnsThePageAndRunsTheClickedAction() throws Exception {
        WheelScreen screen = WheelScreen.tap(menu());
        screen.open();
        // The wheel is the main panel's first child; its navigator exposes the submenu depth and
        // the page index.
        WheelNavigator navigator = ((WheelWidget) screen.getMainPanel().getChildren().get(0)).navigator();

        // The bottom slot holds the submenu "more", so a left click there goes one level deeper,
        // from depth 1 to 2.
        point(0, 60);
        screen.onMousePressed(0);
        assertEquals(2, navigator.depth());
        // Escape in a submenu leaves that level, back to depth 1, without closing the wheel.
        screen.onKeyPressed('\0', Keyboard.KEY_ESCAPE);
        assertEquals(1, navigator.depth());

        // The right slot is "info"; mouse button 1 runs its right-click handler, and the wheel
        // stays open for the scroll that follows.
        point(60, 0);
        screen.onMousePressed(1);
        screen.handleMouseScroll(UpOrDown.UP, 120);
        assertEquals(1, navigator.pageIndex());
        // On page 1 the top slot holds c, whose handler records "c1".
        point(0, -60);
        screen.onMousePressed(0);
        assertEquals(List.of("info", "c1"), ran);
        playClose();
    }

    @Test
    void holdWheelConfirmsThePointedEntryWhenItsKeyIsReleased() throws Exception {
        // R is marked held in GameSettings.HELD, and the finally block clears it even if an
        // assertion fails, which is also what releases the key for the second tick.
        KeyBinding key = new KeyBinding("key.wheel", Keyboard.KEY_R, "key.categories.misc");
        GameSettings.HELD.add(Keyboard.KEY_R);
        try {
            WheelScreen.hold(menu(), key).open();
            point(-60, 0);
            // The left slot is b, but a tick while the key is still held must not confirm it.
            GAME.tick();
            assertEquals(List.of(), ran, "nothing runs while the key is held");
        } finally {
            GameSettings.HELD.remove(Keyboard.KEY_R);
        }
        // This is the first tick after the release, and it runs b, the entry still under the
        // cursor.
        GAME.tick();
        assertEquals(List.of("b"), ran);
        playClose();
    }
}
