package com.valtavel.client.shader;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

/** A vertex and fragment shader pair loaded from resources and linked on first use. */
public class GlslProgram {
    private final ResourceLocation vertex, fragment;
    /** Uniform locations by name; -1 is cached too, so a missing uniform is looked up once. */
    private final Object2IntOpenHashMap<String> uniforms = new Object2IntOpenHashMap<>();
    /** 0 until compiled, and again after close. */
    private int program, vertexShader, fragmentShader;

    /** Only stores the locations; nothing is read or compiled until {@link #ensureCompiled()}. */
    public GlslProgram(ResourceLocation vertex, ResourceLocation fragment) {
        this.vertex = vertex;
        this.fragment = fragment;
    }

    /** Loads, compiles and links both shaders once; a failure throws and leaves no GL objects behind. */
    public void ensureCompiled() {
        if (program != 0) {
            return;
        }
        try {
            vertexShader = compile(GL20.GL_VERTEX_SHADER, vertex);
            fragmentShader = compile(GL20.GL_FRAGMENT_SHADER, fragment);
            program = GL20.glCreateProgram();
            GL20.glAttachShader(program, vertexShader);
            GL20.glAttachShader(program, fragmentShader);
            GL20.glLinkProgram(program);
            if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == GL11.GL_FALSE) {
                throw new IllegalStateException("Linking " + vertex + " with " + fragment + " failed: "
                    + GL20.glGetProgramInfoLog(program, 4096));
            }
        } catch (RuntimeException error) {
            close();
            throw error;
        }
    }

    private static int compile(int type, ResourceLocation location) {
        String source;
        try (InputStream in = Minecraft.func_71410_x().func_110442_L().func_110536_a(location).func_110527_b()) {
            source = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read shader " + location, e);
        }
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL11.GL_FALSE) {
            String log = GL20.glGetShaderInfoLog(shader, 4096);
            GL20.glDeleteShader(shader);
            throw new IllegalStateException("Compiling " + location + " failed: " + log);
        }
        return shader;
    }

    public void use() {
        GL20.glUseProgram(program);
    }

    /** Sets a float uniform of this program, which must be current; unknown names are ignored. */
    public void uniform1f(String name, float value) {
        int location = location(name);
        if (location != -1) {
            GL20.glUniform1f(location, value);
        }
    }

    public void uniform2f(String name, float x, float y) {
        int location = location(name);
        if (location != -1) {
            GL20.glUniform2f(location, x, y);
        }
    }

    public void uniform3f(String name, float x, float y, float z) {
        int location = location(name);
        if (location != -1) {
            GL20.glUniform3f(location, x, y, z);
        }
    }

    private int location(String name) {
        if (!uniforms.containsKey(name)) {
            uniforms.put(name, GL20.glGetUniformLocation(program, name));
        }
        return uniforms.getInt(name);
    }

    /** Deletes the program and its shaders; calling it again does nothing. */
    public void close() {
        if (program != 0) {
            GL20.glDeleteProgram(program);
        }
        if (vertexShader != 0) {
            GL20.glDeleteShader(vertexShader);
        }
        if (fragmentShader != 0) {
            GL20.glDeleteShader(fragmentShader);
        }
        program = vertexShader = fragmentShader = 0;
        uniforms.clear();
    }
}
