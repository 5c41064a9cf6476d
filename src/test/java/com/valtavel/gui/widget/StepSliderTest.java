/*
 * Checks that a StepSlider snaps a drag to a notch and writes that value at once, but commits only
 * when the mouse is released. The slider is laid out as a settings row: a label fills the rest of
 * the row and the slider is 84 pixels wide. A range of 0 to 1 in 10 steps gives one notch per 0.1.
 */
package com.valtavel.gui.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;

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

class StepSliderTest {

    @Test
    void draggingToANotchWritesItsValueAndTheReleaseCommits() {
        Minecraft mc = HostDisplay.forTests();
        double[] value = {0};
        int[] commits = {0};
        StepSlider slider = new StepSlider()
                .value(() -> value[0], v -> value[0] = v)
                .range(0, 1, 10)
                .onRelease(() -> commits[0]++);
        // One settings row as HudSettingsCard builds it: a label filling the rest, the slider 84 wide.
        ModularPanel panel = new ModularPanel("slider").size(200, 40);
        panel.child(Layout.rows(LayoutTheme.DEFAULT, 200).line(4, List.of(Size.fill(), Size.fixed(84)),
                List.of(Layout.label(IKey.str("Scale"), LayoutTheme.DEFAULT), slider)));
        ModularScreen screen = new ModularScreen("valtavel", panel);
        ClientGUI.open(screen);
        mc.field_71462_r.func_73863_a(0, 0, 0);
        // The layout must give the slider its fixed 84 pixels, since notchPosition below is
        // computed for that width.
        assertEquals(84, slider.getArea().w());

        int y = slider.absY() + slider.getArea().h() / 2;
        // Pressing 1 pixel in from the left edge picks up the slider near 0.
        screen.setMouse(slider.absX() + 1, y);
        screen.onMousePressed(0);
        // notchPosition gives the x offset of notch 7 of 10 across 84 pixels; rounding it to a
        // whole pixel still lands on that notch, 0.7.
        screen.setMouse(slider.absX() + Math.round(StepSlider.notchPosition(7, 10, 84, false)), y);
        screen.onMouseDrag(0, 50);
        assertEquals(0.7, value[0], 1e-9);
        // The drag has changed the value, but no commit has run yet.
        assertEquals(0, commits[0]);

        screen.onMouseRelease(0);
        // A single release commits exactly once.
        assertEquals(1, commits[0]);
        mc.field_71462_r.func_73863_a(0, 0, 0);
        screen.close();
    }
}
