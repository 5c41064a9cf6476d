package com.valtavel.gui.wheel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.HostDisplay;

import org.junit.jupiter.api.Test;

class WheelWidgetTest {

    @Test
    void rightClickRunsOnTheDisplayEntryUnderTheCursor() {
        HostDisplay.forTests();
        List<String> rightClicks = new ArrayList<>();
        WheelMenuModel model = WheelMenuBuilder.create()
                .action("a", "A", context -> {})
                .entry(WheelEntry.display("info", "Info", IDrawable.EMPTY)
                        .onRightClick(context -> rightClicks.add(context.entryId())))
                .action("b", "B", context -> {})
                .action("c", "C", context -> {})
                .build();
        WheelWidget wheel = new WheelWidget(model, WheelOpenMode.TAP);
        wheel.size(200, 200).resize(200, 200);
        ModularGuiContext context = new ModularGuiContext(null);
        // Right of the centre: slot 1 of 4, counted clockwise from the top.
        context.updateMouse(170, 100);
        wheel.draw(context, IThemeApi.get().getTheme("DEFAULT").getFallback());

        assertTrue(wheel.press(1));
        assertEquals(List.of("info"), rightClicks);
    }
}
