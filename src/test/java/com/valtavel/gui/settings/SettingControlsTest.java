/*
 * Checks that config sliders write their field in the field's own type and snap to steps counted
 * from the minimum. The stored value must stay within min and max, and moving a slider with the
 * mouse wheel must save it. The wheel check uses the open config screen, while the set and reset
 * checks build sliders on hudScale directly. maxWorldMotes is put back to 1024 and saved at the
 * end.
 */
package com.valtavel.gui.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cleanroommc.modularui.api.UpOrDown;
import com.cleanroommc.modularui.api.widget.IWidget;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.gtnewhorizon.gtnhlib.config.ConfigurationManager;
import com.valtavel.config.ValtaVelConfig;
import com.valtavel.gui.widget.StepSlider;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class SettingControlsTest {

    @Test
    void aSliderWritesTheFieldInItsOwnTypeAndTheWheelSaves() throws Exception {
        Main game = Main.start();
        game.openConfig();
        ModularScreen screen = ModularScreen.getCurrent();
        List<StepSlider> sliders = new ArrayList<>();
        collect(screen.getMainPanel(), sliders);
        game.frame(0);

        // The second slider is maxWorldMotes: 64..8192 in steps of 64.
        screen.setMouse(sliders.get(1).absX() + 5, sliders.get(1).absY() + 5);
        screen.handleMouseScroll(UpOrDown.UP, 120);
        // Starting from 1024, one wheel notch up adds one step of 64, giving 1088.
        assertEquals(1088, ValtaVelConfig.maxWorldMotes);
        assertTrue(Files.readString(game.mc.field_71412_D.toPath().resolve("config/GTNotLeisure/valtavel.cfg"))
                .contains("maxWorldMotes=1088"));
        screen.close();

        // Set snaps by the step from min (0.5 + 8 * 0.1) within min..max; reset writes the default back.
        var scale = SettingControls.slider(null, ValtaVelConfig.class, "hudScale", 0.1, StepSlider.decimals(1));
        scale.set(1.26);
        assertEquals(1.3f, ValtaVelConfig.hudScale, 1e-6);
        // A step that does not divide 0.5..3 snaps past the ends (3.3, -0.2): the stored value stays in range.
        var coarse = SettingControls.slider(null, ValtaVelConfig.class, "hudScale", 0.7, StepSlider.decimals(1));
        // 3 is 3.57 steps of 0.7 above 0.5, which rounds to 4 steps (3.3) and is then held to 3. 0
        // is -0.71 steps, which rounds to -1 (-0.2) and is then held to 0.5.
        coarse.set(3);
        assertEquals(3f, ValtaVelConfig.hudScale, 1e-6);
        coarse.set(0);
        assertEquals(0.5f, ValtaVelConfig.hudScale, 1e-6);
        scale.reset();
        assertEquals(1f, ValtaVelConfig.hudScale);
        // Building a slider on the theme field is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> SettingControls.slider(null, ValtaVelConfig.class, "theme", 1, null));
        ValtaVelConfig.maxWorldMotes = 1024;
        ConfigurationManager.save(ValtaVelConfig.class);
    }

    private static void collect(IWidget widget, List<StepSlider> sliders) {
        if (widget instanceof StepSlider slider) sliders.add(slider);
        for (IWidget child : widget.getChildren()) collect(child, sliders);
    }
}
