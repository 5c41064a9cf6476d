/*
 * Checks that HandleScrollData snaps wheel scrolling to whole rows yet still lets the handle reach
 * the real end. Ten 18-pixel buttons make 180 pixels of content in a 60-pixel list, so the
 * furthest scroll is 180 - 60 = 120. That is not a multiple of 18, since 6 rows would be 108 and 7
 * would be 126. One render lays the list out before the mouse positions are taken from it.
 */
package com.valtavel.gui.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cleanroommc.modularui.api.UpOrDown;
import com.cleanroommc.modularui.api.widget.IWidget;
import com.cleanroommc.modularui.factory.ClientGUI;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.cleanroommc.modularui.widgets.ListWidget;
import com.valtavel.gui.theme.AE2Theme;

import net.minecraft.client.HostDisplay;

import org.junit.jupiter.api.Test;

class HandleScrollDataTest {

    @Test
    void rowsSnapTheScrollButTheEndStaysReachable() {
        HostDisplay.forTests();
        ListWidget<IWidget, ?> list = new ListWidget<>();
        // The row height of 18 matches the button height, so one snap step moves exactly one
        // button.
        HandleScrollData scroll = new HandleScrollData(AE2Theme.Variant.DARK).rows(18);
        list.getScrollArea().setScrollData(scroll);
        for (int i = 0; i < 10; i++) list.child(new ButtonWidget<>().size(80, 18));
        ModularScreen screen = new ModularScreen("valtavel", new ModularPanel("list").child(list.size(100, 60)));
        ClientGUI.open(screen);
        // Widgets get their absolute positions only after a render, and setMouse below needs them.
        screen.render(0, 0, 0);

        screen.setMouse(list.absX() + 5, list.absY() + 5);
        // One wheel notch moves one row, from 0 to 18.
        screen.handleMouseScroll(UpOrDown.DOWN, 120);
        assertEquals(18, scroll.getScroll());
        // The handle dragged past the track's end reaches 120 of 180 - 60, no row multiple.
        screen.setMouse(list.absX() + 94, list.absY() + 12);
        // x 94 is 6 pixels inside the right edge of the 100-wide list, where the test takes hold
        // of the handle.
        screen.onMousePressed(0);
        screen.setMouse(list.absX() + 94, list.absY() + 100);
        // y 100 lies 40 pixels below the list's bottom, so the drag goes beyond the track and must
        // clamp to 120 rather than snap to a row.
        screen.onMouseDrag(0, 50);
        assertEquals(120, scroll.getScroll());
        screen.close();
    }
}
