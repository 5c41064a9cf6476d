/*
 * Builds a one-line row holding a fixed 40-pixel button and a fill button inside a full
 * ModularPanel, then checks positions and sizes after layout. The row's width comes from a
 * supplier, so a second layout after the width changes must resize the fill child.
 */
package com.valtavel.gui.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.cleanroommc.modularui.widgets.layout.Flow;
import com.valtavel.gui.widget.LayoutTheme;

import java.util.List;

import net.minecraft.client.HostDisplay;

import org.junit.jupiter.api.Test;

class LayoutTest {

    @Test
    void aLineSizesItsChildrenAndFollowsTheWidth() {
        HostDisplay.forTests();
        LayoutTheme style = LayoutTheme.DEFAULT;
        // A one-element array lets the width lambda read a value that the test changes later.
        int[] width = {200};
        ButtonWidget<?> fixed = new ButtonWidget<>();
        ButtonWidget<?> fill = new ButtonWidget<>();
        Flow row = Layout.rows(style, () -> width[0]).line(6, List.of(Size.fixed(40), Size.fill()), List.of(fixed, fill));
        ModularPanel panel = new ModularPanel("layout").full();
        panel.child(row);
        ModularScreen screen = new ModularScreen("valtavel", panel);
        screen.onResize(400, 300);
        screen.layout();

        // The inset is the row's padding; the fill child takes what the fixed one and the gap leave.
        assertEquals(style.rowHeight, row.getArea().h());
        assertEquals(style.padding, fixed.getArea().x());
        assertEquals(40, fixed.getArea().w());
        assertEquals(style.padding + 40 + 6, fill.getArea().x());
        // At width 200 the fill gets 200, less the padding on both sides, the fixed child's 40 and
        // the gap of 6.
        assertEquals(200 - 2 * style.padding - 40 - 6, fill.getArea().w());
        // Children without a height get the button height, centred in the row.
        assertEquals(style.buttonHeight, fill.getArea().h());
        assertEquals((style.rowHeight - style.buttonHeight) / 2, fill.getArea().y());

        width[0] = 300;
        screen.layout();
        assertEquals(300, row.getArea().w());
        // At width 300 the same deductions leave the fill 100 pixels wider.
        assertEquals(300 - 2 * style.padding - 40 - 6, fill.getArea().w());
    }
}
