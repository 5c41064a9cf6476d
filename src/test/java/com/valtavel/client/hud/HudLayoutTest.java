package com.valtavel.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Runs in order: the first test writes hud.json, then reads it as a fresh start does. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HudLayoutTest {

    static {
        // The game folder is the working directory, as the launcher passes it.
        if (Minecraft.func_71410_x() == null) new Minecraft(new File("."), 854, 480);
    }

    /** A 40x20 element left and up of its origin, registered the way another mod would. */
    private static final HudElement CLOCK = HudRegistry.register(HudElement.builder("test_clock")
            .anchor(1f, 1f)
            .bounds(-40, -20, 0, 0)
            .style(HudElement.STANDARD_STYLE)
            .render((placement, partialTicks) -> {})
            .build());

    private static File file() {
        return new File(Minecraft.func_71410_x().field_71412_D, "config/GTNotLeisure/hud.json");
    }

    @AfterAll
    static void removeFile() {
        file().delete();
    }

    @Test
    @Order(1)
    void placementComesFromHudJsonAndAMoveIsSavedBack() throws Exception {
        File file = file();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"elements\":{\"test_clock\":{\"moved\":true,\"anchorX\":1,\"anchorY\":1,"
                + "\"x\":-30,\"y\":-20,\"scale\":2,\"note\":\"kept\"}}}").getBytes(StandardCharsets.UTF_8));

        // A fresh start: the layout is read from the file on first access.
        Field loadedFlag = HudLayout.class.getDeclaredField("loaded");
        loadedFlag.setAccessible(true);
        loadedFlag.set(null, false);
        HudLayout.Placement loaded = HudLayout.place(CLOCK, 480, 270);
        assertEquals(450f, loaded.x());
        assertEquals(250f, loaded.y());
        assertEquals(2f, loaded.scale());

        // Dropped in the top-left third, the element anchors there and keeps its offset on a
        // bigger screen.
        HudLayout.move(CLOCK, 100, 60, 480, 270);
        HudLayout.Placement moved = HudLayout.place(CLOCK, 960, 540);
        assertEquals(100f, moved.x());
        assertEquals(60f, moved.y());
        // Pushed past the screen's left edge, the 80-wide scaled element is pulled back on.
        HudLayout.move(CLOCK, 10, 60, 480, 270);
        assertEquals(80f, HudLayout.place(CLOCK, 480, 270).x());

        HudLayout.save();
        JsonObject saved = JsonParser.parseString(Files.readString(file.toPath()))
                .getAsJsonObject().getAsJsonObject("elements").getAsJsonObject("test_clock");
        assertEquals(0f, saved.get("anchorX").getAsFloat());
        assertEquals(10f, saved.get("x").getAsFloat());
        assertEquals("kept", saved.get("note").getAsString(), "unknown keys are written back");
        assertFalse(new File(file.getPath() + ".tmp").exists());
    }

    @Test
    @Order(2)
    void editorUndoAndRedoStepThroughGroupedChanges() {
        HudCanvas canvas = new HudCanvas();
        HudLayout.setScale(CLOCK, 1f);
        // Two scroll clicks in one group make one step; hiding is a second one.
        canvas.change("scale:test_clock", () -> HudLayout.rescale(CLOCK, 1));
        canvas.change("scale:test_clock", () -> HudLayout.rescale(CLOCK, 1));
        canvas.change(null, () -> HudLayout.toggle(CLOCK));
        assertNull(HudLayout.place(CLOCK, 480, 270), "a hidden element is not drawn");

        canvas.undo();
        assertFalse(HudLayout.hidden(CLOCK));
        assertEquals(1.2f, HudLayout.scale(CLOCK));
        canvas.undo();
        assertEquals(1f, HudLayout.scale(CLOCK));
        assertFalse(canvas.canUndo());
        canvas.redo();
        assertEquals(1.2f, HudLayout.scale(CLOCK));
        assertTrue(canvas.canRedo());
        canvas.change(null, () -> HudLayout.toggle(CLOCK));
        assertFalse(canvas.canRedo(), "a fresh change drops the redo steps");
    }
}
