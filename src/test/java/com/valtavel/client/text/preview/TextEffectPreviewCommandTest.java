/*
 * Runs the preview command twice with a null sender and no arguments, then ticks the game with
 * func_71407_l. After that, field_71462_r must hold a TextEffectPreview that renders without a GL
 * error. Passing null to func_147108_a and ticking again leaves field_71462_r null.
 */
package com.valtavel.client.text.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.valtavel.client.text.effect.BuiltinTextEffects;

import net.minecraft.client.HostDisplay;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

class TextEffectPreviewCommandTest {

    @Test
    void twoCallsBeforeATickOpenOnePreview() {
        Minecraft mc = HostDisplay.forTests();
        BuiltinTextEffects.register();
        TextEffectPreviewCommand command = new TextEffectPreviewCommand();
        command.func_71515_b(null, new String[0]);
        command.func_71515_b(null, new String[0]);

        mc.func_71407_l();
        assertInstanceOf(TextEffectPreview.class, mc.field_71462_r);
        mc.field_71462_r.func_73863_a(0, 0, 0f);
        assertEquals(GL11.GL_NO_ERROR, GL11.glGetError());

        mc.func_147108_a(null);
        mc.func_71407_l();
        assertNull(mc.field_71462_r);
    }
}
