/*
 * Checks that a lang file in a resource pack overrides a text-effect colour. A lang file is
 * written to a temporary directory, and that directory is put on the thread's context class
 * loader. StatCollector is then reloaded and the colour read again. The old loader is restored and
 * reloaded afterwards.
 */
package com.valtavel.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.util.StatCollector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextEffectColorsTest {

    @Test
    void resourcePackLangOverridesAColour(@TempDir Path pack) throws Exception {
        // Without an override, effectCyan is 0x00FFFF.
        assertEquals(0x00FFFF, TextEffectColors.rgb(TextEffectColors.effectCyan));
        Path lang = pack.resolve("assets/valtavel/lang/en_US.lang");
        Files.createDirectories(lang.getParent());
        // The key is color.resource.valtavel. plus the colour's name, and the value is six hex
        // digits with no '#'.
        Files.writeString(lang, "color.resource.valtavel.effectCyan=12AB34\n");

        // The pack goes on top of the class path, as a resource pack goes on top of the mod's assets.
        Thread thread = Thread.currentThread();
        ClassLoader before = thread.getContextClassLoader();
        // The temporary directory becomes a class path entry, and the previous loader is its
        // parent.
        try (URLClassLoader withPack = new URLClassLoader(new URL[] { pack.toUri().toURL() }, before)) {
            thread.setContextClassLoader(withPack);
            // The reload must run after the loader swap, or the pack's lang file would not be
            // read.
            StatCollector.reload();
            assertEquals(0x12AB34, TextEffectColors.rgb(TextEffectColors.effectCyan));
        } finally {
            // Restoring the loader and reloading again puts the default colours back for later
            // tests.
            thread.setContextClassLoader(before);
            StatCollector.reload();
        }
    }
}
