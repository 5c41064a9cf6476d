/*
 * Tests a SlideSwitch wired to a boolean holder, inside a single full-width layout row. A left
 * click flips the value and is reported as handled. Another button passes through and changes
 * nothing. Escape then closes the screen through the screen's key handler.
 */
package com.valtavel.gui.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.factory.ClientGUI;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.valtavel.gui.layout.Layout;
import com.valtavel.gui.layout.Size;

import java.util.List;

import net.minecraft.client.HostDisplay;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class SlideSwitchTest {

    @Test
    void aLeftClickFlipsTheSwitchAndOtherButtonsPassThrough() {
        Minecraft mc = HostDisplay.forTests();
        // A one-element array gives the lambdas a value they can change.
        boolean[] on = {false};
        // Wired as HudSettingsCard and SettingControls wire their switches.
        SlideSwitch toggle = new SlideSwitch()
                .value(() -> on[0])
                .label(IKey.str("Show HUD"))
                .onMousePressed(mouse -> {
                    // Returning false for any button but the left one tells the screen the press
                    // was not handled.
                    if (mouse != 0) return false;
                    on[0] = !on[0];
                    return true;
                });
        ModularPanel panel = new ModularPanel("switch").size(200, 40);
        // One line with a fill size gives the switch the whole 200-pixel row.
        panel.child(Layout.rows(LayoutTheme.DEFAULT, 200).line(0, List.of(Size.fill()), List.of(toggle)));
        ModularScreen screen = new ModularScreen("valtavel", panel);
        ClientGUI.open(screen);
        // Drawing field_71462_r once lays out the widgets, so absX and absY hold real positions.
        mc.field_71462_r.func_73863_a(0, 0, 0);

        screen.setMouse(toggle.absX() + 5, toggle.absY() + 5);
        assertTrue(toggle.isHovering());
        // The right button is not handled, so the press returns false and the value stays off.
        assertFalse(screen.onMousePressed(1));
        assertFalse(on[0]);
        assertTrue(screen.onMousePressed(0));
        assertTrue(on[0]);
        // Drawing again with the cursor on the switch covers drawing it in its on and hovered
        // state.
        mc.field_71462_r.func_73863_a(toggle.absX() + 5, toggle.absY() + 5, 0);

        // Escape reaches the screen's key handler and closes it.
        assertTrue(screen.onKeyPressed('\0', 1));
        assertFalse(screen.isActive());
        assertEquals(null, mc.field_71462_r);
    }
}
