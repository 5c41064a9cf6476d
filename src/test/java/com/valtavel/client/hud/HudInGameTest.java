/*
 * Starts the game once for the class and checks the HUD overlay and editor in it. The first test
 * registers a meter on the bottom-right anchor, draws frames while switching its active flag, the
 * HUD switch and the editor, and counts the placements handed to its renderer. The second drags an
 * element in the editor and reads the saved layout back from hud.json. The file's bytes are kept
 * before the tests and written back after, or the file is deleted if there was none.
 */
package com.valtavel.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.cleanroommc.modularui.screen.ModularScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtavel.config.ValtaVelConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

/** The HUD in the started game (854 x 480 at GUI scale 2, so the HUD is 427 x 240). */
class HudInGameTest {

    private static final Main GAME = Main.start();
    /**
     * The config file under the folder in mc.field_71412_D; closing the editor writes it.
     */
    private static final File FILE = new File(GAME.mc.field_71412_D, "config/GTNotLeisure/hud.json");
    private static byte[] before;

    @BeforeAll
    static void keepFile() throws Exception {
        before = FILE.isFile() ? Files.readAllBytes(FILE.toPath()) : null;
    }

    @AfterAll
    static void restoreFile() throws Exception {
        if (before != null) Files.write(FILE.toPath(), before);
        else FILE.delete();
    }

    @Test
    void overlayDrawsAnElementAtItsPlacementUnlessFadedOffOrTheEditorIsOpen() {
        // A one-element array so the lambda reads the flag the test flips.
        boolean[] active = { true };
        List<HudLayout.Placement> drawn = new ArrayList<>();
        // Another mod's meter in the bottom-right corner, shown while active.
        HudRegistry.register(HudElement.builder("overlay_meter")
                .anchor(1, 1)
                .bounds(-50, -10, 0, 0)
                .style(HudElement.STANDARD_STYLE)
                .timing(HudTiming.ACTIVE)
                .activeWhen(() -> active[0])
                .render((placement, partialTicks) -> drawn.add(placement))
                .build());
        float scale = ValtaVelConfig.hudScale;
        try {
            ValtaVelConfig.hudScale = 2;
            GAME.frame(1f);
            assertEquals(1, drawn.size());
            // Anchor (1, 1) on the 427 x 240 HUD puts the origin at the bottom-right corner, and
            // the bounds extend left and up from it.
            assertEquals(427f, drawn.get(0).x());
            assertEquals(240f, drawn.get(0).y());
            assertEquals(2f, drawn.get(0).scale());

            // Each of the next frames removes one reason to draw: inactive, then the HUD disabled,
            // then the editor.
            active[0] = false;
            GAME.frame(1f);
            active[0] = true;
            ValtaVelConfig.enableHud = false;
            GAME.frame(1f);
            ValtaVelConfig.enableHud = true;
            HudEditor.open();
            GAME.frame(1f); // the editor opens at the end of this frame
            GAME.frame(1f);
            ModularScreen.getCurrent().close();
            // Draws come only from the first frame and from the one that opens the editor, which
            // still draws before the editor takes over.
            assertEquals(2, drawn.size(), "idle, HUD off and editor frames draw nothing");
        } finally {
            ValtaVelConfig.hudScale = scale;
            ValtaVelConfig.enableHud = true;
        }
    }

    @Test
    void aDragInTheEditorSnapsToTheCentreLineAndClosingSavesHudJson() throws Exception {
        HudElement gauge = HudRegistry.register(HudElement.builder("editor_gauge")
                .anchor(0, 0)
                .bounds(0, 0, 40, 20)
                .style(HudElement.STANDARD_STYLE)
                .render((placement, partialTicks) -> {})
                .build());
        HudEditor.open();
        GAME.frame(1f);
        GAME.frame(1f); // the editor's first frame lays it out
        ModularScreen editor = ModularScreen.getCurrent();

        // Grabbed 10 px inside its corner and dropped with its left edge at 211, 2.5 px short of the
        // screen's centre line at 213.5.
        editor.setMouse(10, 10);
        editor.onMousePressed(0);
        // The 10 px grab offset puts the top edge at 70 - 10 = 60, the y that the file keeps.
        editor.setMouse(221, 70);
        editor.onMouseDrag(0, 100);
        editor.onMouseRelease(0);
        assertEquals(213.5f, HudLayout.preview(gauge, 427, 240).x());

        // The first Escape deselects, the second closes the editor.
        editor.onKeyPressed('\0', Keyboard.KEY_ESCAPE);
        editor.onKeyPressed('\0', Keyboard.KEY_ESCAPE);
        assertFalse(HudEditor.isOpen());
        JsonObject saved = JsonParser.parseString(Files.readString(FILE.toPath()))
                .getAsJsonObject().getAsJsonObject("elements").getAsJsonObject("editor_gauge");
        // The snapped element is stored against the centre line, anchor 0.5 with offset 0, instead
        // of against the left edge.
        assertEquals(0.5f, saved.get("anchorX").getAsFloat());
        assertEquals(0f, saved.get("x").getAsFloat());
        assertEquals(60f, saved.get("y").getAsFloat());
    }
}
