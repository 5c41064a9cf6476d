/*
 * Lays out BlockPosFields in one row, edits the X and Y text fields with simulated mouse and key
 * input, and checks the coordinates after Return. Axes left alone keep their starting value, while
 * edited ones become block coordinates. Typed text that does not parse keeps the start.
 */
package com.valtavel.gui.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cleanroommc.modularui.factory.ClientGUI;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.cleanroommc.modularui.widget.Widget;
import com.valtavel.gui.layout.Layout;
import com.valtavel.gui.layout.Size;
import com.valtavel.gui.widget.LayoutTheme;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.HostDisplay;

import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

class BlockPosFieldsTest {

    @Test
    void untouchedAxesKeepTheStartAndEditedOnesGoToTheBlock() {
        HostDisplay.forTests();
        BlockPosFields pos = new BlockPosFields(12.3, 64.7, -3.2, 100, 0, 255);
        List<Size> sizes = new ArrayList<>();
        List<Widget<?>> children = new ArrayList<>();
        pos.addTo(sizes, children, LayoutTheme.DEFAULT);
        ModularScreen screen = new ModularScreen("valtavel", new ModularPanel("pos").size(300, 40)
                .child(Layout.rows(LayoutTheme.DEFAULT, 300).line(2, sizes, children)));
        ClientGUI.open(screen);
        screen.render(0, 0, 0);

        // X "100" gets the block's middle; Y "600" is held to 255 when the field lets go, and is the block.
        for (int axis = 0; axis < 2; axis++) {
            // The fields sit at the odd indices of children, so 1 and 3 are the X and Y fields.
            Widget<?> field = children.get(2 * axis + 1);
            // Clicking 2 pixels inside the field's right edge focuses it. Backspace then removes a
            // character, and two zeros are typed after it.
            screen.setMouse(field.absX() + field.getArea().w() - 2, field.absY() + 3);
            screen.onMousePressed(0);
            screen.onKeyPressed('\b', Keyboard.KEY_BACK);
            for (char c : "00".toCharArray()) screen.onKeyPressed(c, Keyboard.KEY_NONE);
        }
        screen.onKeyPressed('\r', Keyboard.KEY_RETURN);
        assertEquals(List.of(100.5, 255.0, -3.2), List.of(pos.x(), pos.y(), pos.z()));
        // Unparsable text keeps the start.
        assertEquals(4.2, BlockPosFields.typed("1-2", 4.2, 0.5));
        screen.close();
    }
}
