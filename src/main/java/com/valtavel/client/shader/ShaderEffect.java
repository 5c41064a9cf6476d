/*
 * Wraps a vertex and fragment GLSL pair that compiles on first use and, after a failed compile,
 * stays disabled until the next reload. Every instance joins a shared static list, which lets the
 * Reloader reset all effects after certain texture stitches. Callers pair begin with end, and
 * uniforms reach the program only after it has been created.
 */
package com.valtavel.client.shader;

import com.valtavel.ValtaVel;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.TextureStitchEvent;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

/** A lazily compiled GLSL effect that degrades to fixed function on shader failure. */
public class ShaderEffect {
    /**
     * Entries are added by each constructor and never removed; both accesses synchronize on the
     * list itself.
     */
    private static final List<ShaderEffect> ALL = new ObjectArrayList<>();
    private final ResourceLocation vertex, fragment;
    private GlslProgram program;
    private boolean unavailable;
    private int previousProgram;

    public ShaderEffect(ResourceLocation vertex, ResourceLocation fragment) {
        this.vertex = vertex;
        this.fragment = fragment;
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public static void reloadAll() {
        synchronized (ALL) {
            for (ShaderEffect effect : ALL) {
                effect.reset();
            }
        }
    }

    private void reset() {
        if (this.program != null) {
            this.program.close();
        }
        // Clearing both fields makes the next begin recompile, so an effect that failed before
        // gets retried.
        this.program = null;
        this.unavailable = false;
    }

    /** Saves the current program and activates this effect's. Errors fall back to fixed function. */
    public boolean begin() {
        // Returns early without touching GL state when OpenGlHelper.field_148824_g is false.
        if (!OpenGlHelper.field_148824_g) {
            return false;
        }
        int previous = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
        GlslProgram active = program();
        if (active == null) {
            return false;
        }
        // Saved only on success, so end restores the program that was bound before this begin.
        this.previousProgram = previous;
        active.use();
        return true;
    }

    /** Restores the program saved by the matching begin call. */
    public void end() {
        GL20.glUseProgram(previousProgram);
        // Reset to 0 so a second end without a begin unbinds instead of reapplying a stale
        // program.
        previousProgram = 0;
    }

    public void uniform1f(String uniform, float value) {
        // Values set before the first successful begin, or after a reset, are silently dropped.
        if (this.program != null) {
            this.program.uniform1f(uniform, value);
        }
    }

    public void uniform2f(String uniform, float x, float y) {
        if (this.program != null) {
            this.program.uniform2f(uniform, x, y);
        }
    }

    public void uniform3f(String uniform, float x, float y, float z) {
        if (this.program != null) {
            this.program.uniform3f(uniform, x, y, z);
        }
    }

    private GlslProgram program() {
        // The unavailable flag short-circuits, so a failing shader is compiled and logged once per
        // reload.
        if (unavailable) {
            return null;
        }
        if (program != null) {
            return program;
        }
        try {
            GlslProgram created = new GlslProgram(vertex, fragment);
            created.ensureCompiled();
            this.program = created;
            return created;
        } catch (RuntimeException | LinkageError error) {
            this.unavailable = true;
            ValtaVel.LOG.error("Shader " + fragment + " is unavailable, falling back to fixed function", error);
            return null;
        }
    }

    public static class Reloader {
        @SubscribeEvent
        public void reload(TextureStitchEvent.Post event) {
            // Only stitches whose map reports func_130086_a of 0 trigger the reset.
            if (event.map.func_130086_a() == 0) {
                reloadAll();
            }
        }
    }
}
