/*
 * Tests two navigation widgets. CycleDropdown must turn the mouse wheel into steps through its
 * choices, wrapping at both ends, without opening its menu. Breadcrumb.fit must shrink a path to a
 * pixel width measured with the game font.
 */
package com.valtavel.gui.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.cleanroommc.modularui.api.UpOrDown;
import com.cleanroommc.modularui.api.value.IValue;
import com.cleanroommc.modularui.factory.ClientGUI;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.ModularScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.HostDisplay;

import org.junit.jupiter.api.Test;

class NavigationWidgetsTest {

    @Test
    void theWheelCyclesWithWrapWithoutOpeningTheMenu() {
        HostDisplay.forTests();
        // Every write is appended, so the list is both the current value (its last element) and a
        // history of writes; it starts at "b".
        List<String> set = new ArrayList<>(List.of("b"));
        CycleDropdown<String> dropdown = new CycleDropdown<>("cycle", String.class).choices(List.of("a", "b", "c"))
                .value(new IValue<>() {
                    public String getValue() {
                        // The value is read from the end of the list, so each setValue becomes the
                        // next getValue.
                        return set.get(set.size() - 1);
                    }

                    public void setValue(String value) {
                        set.add(value);
                    }
                });
        ModularScreen screen = new ModularScreen("valtavel", new ModularPanel("cycle").child(dropdown.size(80, 14)));
        ClientGUI.open(screen);
        screen.render(0, 0, 0);
        screen.setMouse(dropdown.absX() + 2, dropdown.absY() + 2);

        // Up goes to the previous choice.
        for (UpOrDown wheel : List.of(UpOrDown.UP, UpOrDown.UP, UpOrDown.DOWN)) screen.handleMouseScroll(wheel, 120);
        // Starting at b: UP gives a, a second UP wraps past the start to c, and DOWN wraps forward
        // to a again.
        assertEquals(List.of("b", "a", "c", "a"), set);
        assertFalse(dropdown.isMenuOpen());
        screen.close();
    }

    @Test
    void breadcrumbFitCollapsesTheMiddleLeftToRightThenTrimsTheLast() {
        var font = HostDisplay.forTests().field_71466_p;
        List<String> path = List.of("Root", "Alpha", "Beta", "Current");
        // At 165 pixels only Alpha collapses; at 140 Beta collapses too, left to right, and only
        // then is the last name cut to "Curr". Root is kept in both cases.
        assertEquals(List.of("Root", "...", "Beta", "Current"), Breadcrumb.fit(path, 165, font));
        assertEquals(List.of("Root", "...", "...", "Curr"), Breadcrumb.fit(path, 140, font));
    }
}
