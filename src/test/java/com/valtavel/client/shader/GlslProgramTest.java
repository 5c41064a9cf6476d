/*
 * Runs against a started game so that a GL context exists. Each shipped vertex and fragment pair
 * must compile, link and be deleted on close. ShaderEffect must return false from begin and leave
 * program 0 bound when its fragment file is missing, and must compile again after the game call
 * that drops its old program.
 */
package com.valtavel.client.shader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtavel.ValtaVel;

import net.minecraft.client.main.Main;
import net.minecraft.util.ResourceLocation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

class GlslProgramTest {

    private static Main game;

    @BeforeAll
    static void gl() {
        game = Main.start();
    }

    /** Each shader the mod ships, with the vertex shader it is paired with, compiles and links. */
    @ParameterizedTest
    @ValueSource(strings = { "fx/shape.vert fx/disc", "fx/shape.vert fx/glow", "fx/shape.vert fx/ring",
        "fx/shape.vert fx/sector", "fx/shape.vert fx/segment", "fx/shape.vert fx/blur", "fx/shape.vert fx/frosted",
        "text/text.vert text/palette" })
    void compilesAndLinks(String pair) {
        // Each value holds a vertex base name and a fragment base name. The vertex name gets
        // ".glsl" and the fragment name ".frag.glsl", both under the mod's "shaders/" folder.
        String[] names = pair.split(" ");
        GlslProgram program = new GlslProgram(shader(names[0] + ".glsl"), shader(names[1] + ".frag.glsl"));
        program.ensureCompiled();
        program.use();
        int linked = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
        assertTrue(linked != 0);
        // GL keeps a deleted program alive while it is still in use, so unbinding it first lets
        // the glIsProgram check see the delete.
        GL20.glUseProgram(0);
        program.close();
        assertFalse(GL20.glIsProgram(linked), "close deletes the program");
    }

    @Test
    void missingShaderFallsBackToFixedFunction() {
        ShaderEffect effect = new ShaderEffect(shader("fx/shape.vert.glsl"), shader("fx/missing.frag.glsl"));
        assertFalse(effect.begin());
        assertEquals(0, GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM));
    }

    @Test
    void resourceReloadRecompilesShaders() {
        ShaderEffect disc = new ShaderEffect(shader("fx/shape.vert.glsl"), shader("fx/disc.frag.glsl"));
        assertTrue(disc.begin());
        int compiled = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
        disc.end();
        // After this call the program from the first begin must no longer exist, and begin must
        // then succeed with a newly compiled one.
        game.mc.func_110436_a();
        assertFalse(GL20.glIsProgram(compiled), "the old program is gone");
        assertTrue(disc.begin());
        disc.end();
    }

    private static ResourceLocation shader(String path) {
        return new ResourceLocation(ValtaVel.MODID, "shaders/" + path);
    }
}
