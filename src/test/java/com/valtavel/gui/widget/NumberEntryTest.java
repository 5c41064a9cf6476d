/*
 * Drives a NumberEntry limited to 0 to 1000 through its step buttons and its typed field. It
 * checks that steps snap to multiples of the step and clamp at the bounds. Typed text is read as
 * an expression, and its tooltip shows either the result or the reason it is rejected. After
 * invalid text, the value reads as empty and the next step starts from zero.
 */
package com.valtavel.gui.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cleanroommc.modularui.factory.ClientGUI;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.cleanroommc.modularui.widget.Widget;

import java.util.List;
import java.util.OptionalLong;

import net.minecraft.client.HostDisplay;

import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

class NumberEntryTest {

    @Test
    void stepsLandOnTheStepAreClampedAndTypedExpressionsAreChecked() {
        HostDisplay.forTests();
        NumberEntry entry = new NumberEntry(null).bounds(0, 1000);
        ModularScreen screen = new ModularScreen("valtavel", new ModularPanel("entry").child(entry));
        ClientGUI.open(screen);
        screen.render(0, 0, 0);
        // Children: +1 -1 +10 -10 +100 -100 +1000 -1000, then the field.
        Widget<?> plus1 = (Widget<?>) entry.getChildren().get(0), plus100 = (Widget<?>) entry.getChildren().get(4);
        Widget<?> field = (Widget<?>) entry.getChildren().get(8);

        press(screen, plus1);
        // From 1, +100 lands on 100 rather than 101, the next multiple of 100.
        press(screen, plus100);
        assertEquals(OptionalLong.of(100), entry.value());
        entry.value(995);
        // 995 + 100 would be 1095, so the step clamps to the upper bound of 1000.
        press(screen, plus100);
        assertEquals(OptionalLong.of(1000), entry.value());

        // Clicking the field focuses it, so the typed characters are appended to "1000", giving
        // "1000*3/4" = 750.
        press(screen, field);
        for (char c : "*3/4".toCharArray()) screen.onKeyPressed(c, Keyboard.KEY_NONE);
        assertEquals(OptionalLong.of(750), entry.value());
        assertEquals(List.of("= 750"), field.getTooltip().getLines());
        // The text becomes "1000*3/41", which is about 73.17, so the value is empty and the
        // tooltip names the rule.
        screen.onKeyPressed('1', Keyboard.KEY_NONE);
        assertEquals(OptionalLong.empty(), entry.value());
        assertEquals(List.of("Must be a whole number"), field.getTooltip().getLines());
        // Invalid text counts as zero for the next step.
        press(screen, plus1);
        assertEquals(OptionalLong.of(1), entry.value());
        screen.close();
    }

    private static void press(ModularScreen screen, Widget<?> widget) {
        // Clicks 2 pixels inside the right edge and 2 below the top, inside the widget whatever
        // its width.
        screen.setMouse(widget.absX() + widget.getArea().w() - 2, widget.absY() + 2);
        screen.onMousePressed(0);
    }
}
