/*
 * Checks that register writes the defaults when the config file is absent, and otherwise reads
 * saved values back over the in-memory ones. After every test the file is deleted and register
 * runs again, which restores the defaults for the other tests.
 */
package com.valtavel.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gtnewhorizon.gtnhlib.config.ConfigurationManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ValtaVelConfigTest {

    /** Under the game folder: Minecraft's when one runs, else the working directory. */
    private final File file = new File(
        Minecraft.func_71410_x() == null ? new File(".") : Minecraft.func_71410_x().field_71412_D,
        "config/GTNotLeisure/valtavel.cfg");

    @AfterEach
    void defaults() throws IOException {
        Files.deleteIfExists(file.toPath());
        ValtaVelConfig.register();
    }

    @Test
    void savedValuesAreReadBackByRegister() throws IOException {
        Files.deleteIfExists(file.toPath());
        // The 2.0 set here must be replaced by the 1.0 default, which proves that register reset
        // the field.
        ValtaVelConfig.hudScale = 2.0f;
        // No file: the defaults are taken and written.
        ValtaVelConfig.register();
        assertTrue(file.isFile());
        assertEquals(1.0f, ValtaVelConfig.hudScale);

        ValtaVelConfig.hudScale = 2.5f;
        ValtaVelConfig.enableTextEffects = false;
        ConfigurationManager.save(ValtaVelConfig.class);
        // These in-memory values differ from the saved ones, so the asserts below can only pass if
        // register read the file.
        ValtaVelConfig.hudScale = 1.0f;
        ValtaVelConfig.enableTextEffects = true;
        ValtaVelConfig.register();
        assertEquals(2.5f, ValtaVelConfig.hudScale);
        assertFalse(ValtaVelConfig.enableTextEffects);
    }
}
