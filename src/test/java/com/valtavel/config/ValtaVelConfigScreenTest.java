/*
 * Opens the mod's config screen in a started game, gathers its buttons depth first, and presses
 * the first slide switch and the last button. The switch must both turn HudLayout off and write
 * enableHud=false to the config file. The last button only queues the HUD editor, which opens once
 * openPending runs. The test then closes the screen and saves enableHud back as true, so later
 * tests start from the default.
 */
package com.valtavel.config;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cleanroommc.modularui.api.widget.IWidget;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.gtnewhorizon.gtnhlib.config.ConfigurationManager;
import com.valtavel.client.hud.HudEditor;
import com.valtavel.client.hud.HudLayout;
import com.valtavel.gui.widget.SlideSwitch;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class ValtaVelConfigScreenTest {

    @Test
    void theHudSwitchSavesAndReachesTheHudAndTheButtonOpensTheEditor() throws Exception {
        // The game as the launcher starts it, then the mod list's Config button.
        Main game = Main.start();
        game.openConfig();
        List<ButtonWidget<?>> buttons = new ArrayList<>();
        collect(ModularScreen.getCurrent().getMainPanel(), buttons);

        // The first switch is "Show HUD".
        buttons.stream().filter(SlideSwitch.class::isInstance).findFirst().orElseThrow().onMousePressed(0);
        assertFalse(HudLayout.enabled());
        String saved = Files.readString(new File(game.mc.field_71412_D, "config/GTNotLeisure/valtavel.cfg").toPath());
        assertTrue(saved.contains("enableHud=false"));

        // The last button opens the HUD editor once the frame is over.
        buttons.get(buttons.size() - 1).onMousePressed(0);
        HudEditor.openPending();
        assertTrue(HudEditor.isOpen());

        ModularScreen.getCurrent().close();
        ValtaVelConfig.enableHud = true;
        ConfigurationManager.save(ValtaVelConfig.class);
    }

    private static void collect(IWidget widget, List<ButtonWidget<?>> buttons) {
        // Each button is added before its children are visited, so the list follows the widget
        // tree from the top down, and the test relies on that order for "first" and "last".
        if (widget instanceof ButtonWidget<?> button) buttons.add(button);
        for (IWidget child : widget.getChildren()) collect(child, buttons);
    }
}
