/*
 * Checks the edge case where dismiss and the following draw read the same clock value: the wheel
 * must count that as the start of its close animation, not as its end. The style timing is 0, 100
 * and 100. The widget is drawn once before the dismiss, then spun to a fresh millisecond,
 * dismissed and drawn again.
 */
package com.valtavel.gui.wheel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.WidgetThemeEntry;

import net.minecraft.client.HostDisplay;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class WheelWidgetTest {

    @Test
    void aDrawInTheDismissMillisecondStartsTheCloseAnimation() {
        HostDisplay.forTests();
        WheelMenuModel model = WheelMenuBuilder.create()
                .style(WheelStyle.builder().timing(0, 100f, 100f).build())
                .action("a", "A", context -> {})
                .build();
        WheelWidget wheel = new WheelWidget(model, WheelOpenMode.TAP);
        // A fixed 200 by 200 area gives the widget a size to draw in without a screen around it.
        wheel.size(200, 200).resize(200, 200);
        ModularGuiContext context = new ModularGuiContext(null);
        WidgetThemeEntry<?> theme = IThemeApi.get().getTheme("DEFAULT").getFallback();
        // This first draw happens before the dismiss, so the second draw is the one that sees the
        // dismiss.
        wheel.draw(context, theme);

        // At the start of a fresh millisecond, so dismiss and the draw read the same time.
        long now = Minecraft.func_71386_F();
        while (Minecraft.func_71386_F() == now) Thread.onSpinWait();
        wheel.dismiss();
        // Zero time has passed since the dismiss, so the wheel is dismissed but must not be
        // finished.
        wheel.draw(context, theme);
        assertTrue(wheel.isDismissed());
        assertFalse(wheel.isFinished(), "the close animation plays");
    }
}
