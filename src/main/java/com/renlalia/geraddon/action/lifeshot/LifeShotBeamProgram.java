/*
 * Holds the beam's GLSL program as a single shared instance: it is compiled and linked from two
 * mod shader resources on first use, and its uniform locations are cached. The renderer calls bind
 * with per-draw values before drawing and unbind afterwards. A failed load is remembered, so later
 * binds return false without retrying. All GL work happens on the render thread.
 */
package com.renlalia.geraddon.action.lifeshot;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.IResource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.opengl.GL20;

final class LifeShotBeamProgram {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final ResourceLocation VERTEX_SHADER = new ResourceLocation("geraddon", "shaders/program/lifeshot_beam.vsh");
    private static final ResourceLocation FRAGMENT_SHADER = new ResourceLocation("geraddon", "shaders/program/lifeshot_beam.fsh");
    private static final LifeShotBeamProgram INSTANCE = new LifeShotBeamProgram();
    /**
     * -1 means no linked program yet; a uniform location of -1 means the shader lacks that
     * uniform, so bind skips it.
     */
    private int programId = -1;
    private int timeUniform = -1;
    private int lengthUniform = -1;
    private int alphaUniform = -1;
    private int lifeUniform = -1;
    private int layerUniform = -1;
    /**
     * Set on any load failure and never cleared, so a broken shader stops being retried.
     */
    private boolean loadFailed;

    static LifeShotBeamProgram get() {
        return INSTANCE;
    }

    boolean ensureLoaded() {
        if (this.programId > 0) {
            return true;
        } else if (this.loadFailed) {
            return false;
        } else {
            int vertexShader = 0;
            int fragmentShader = 0;
            try {
                vertexShader = compileShader(GL20.GL_VERTEX_SHADER, readShader(VERTEX_SHADER), VERTEX_SHADER);
                fragmentShader = compileShader(GL20.GL_FRAGMENT_SHADER, readShader(FRAGMENT_SHADER), FRAGMENT_SHADER);
                this.programId = GL20.glCreateProgram();
                GL20.glAttachShader(this.programId, vertexShader);
                GL20.glAttachShader(this.programId, fragmentShader);
                GL20.glLinkProgram(this.programId);
                if (GL20.glGetProgrami(this.programId, GL20.GL_LINK_STATUS) == 0) {
                    throw new IllegalStateException("Failed to link LifeShot beam shader: " + GL20.glGetProgramInfoLog(this.programId, 4096));
                } else {
                    // Once linked, the program keeps working after its shader objects are flagged
                    // for deletion.
                    GL20.glDeleteShader(vertexShader);
                    GL20.glDeleteShader(fragmentShader);
                    this.timeUniform = GL20.glGetUniformLocation(this.programId, "Time");
                    this.lengthUniform = GL20.glGetUniformLocation(this.programId, "BeamLength");
                    this.alphaUniform = GL20.glGetUniformLocation(this.programId, "Alpha");
                    this.lifeUniform = GL20.glGetUniformLocation(this.programId, "LifeProgress");
                    this.layerUniform = GL20.glGetUniformLocation(this.programId, "Layer");
                    return true;
                }
            } catch (Exception exception) {
                this.loadFailed = true;
                // Nothing of a failed load is kept, and a program that failed to link must not be
                // reported as loaded later.
                if (vertexShader > 0) {
                    GL20.glDeleteShader(vertexShader);
                }
                // compileShader deletes its own shader when compilation fails, so only shaders
                // that compiled successfully are still held here.
                if (fragmentShader > 0) {
                    GL20.glDeleteShader(fragmentShader);
                }
                if (this.programId > 0) {
                    GL20.glDeleteProgram(this.programId);
                    this.programId = -1;
                }
                LOGGER.error("Failed to load LifeShot beam shader program", exception);
                return false;
            }
        }
    }

    boolean bind(float time, Vector3d start, Vector3d end, float alpha, float lifeProgress, int layer) {
        // GL calls made off the render thread fail this assertion.
        RenderSystem.assertThread(RenderSystem::isOnRenderThread);
        if (!this.ensureLoaded()) {
            return false;
        } else {
            GL20.glUseProgram(this.programId);
            if (this.timeUniform >= 0) {
                GL20.glUniform1f(this.timeUniform, time);
            }

            if (this.lengthUniform >= 0) {
                // The beam length is the world-space distance from start to end, in blocks.
                GL20.glUniform1f(this.lengthUniform, (float)start.func_72438_d(end));
            }

            if (this.alphaUniform >= 0) {
                GL20.glUniform1f(this.alphaUniform, alpha);
            }

            if (this.lifeUniform >= 0) {
                GL20.glUniform1f(this.lifeUniform, lifeProgress);
            }

            if (this.layerUniform >= 0) {
                GL20.glUniform1i(this.layerUniform, layer);
            }

            return true;
        }
    }

    void unbind() {
        // Program 0 restores the default pipeline; call this after drawing with a successful bind.
        GL20.glUseProgram(0);
    }

    /**
     * On a compile error, the shader is deleted and up to 4096 characters of its log are thrown,
     * for ensureLoaded to catch.
     */
    private static int compileShader(int type, String source, ResourceLocation path) {
        int shaderId = GL20.glCreateShader(type);
        GL20.glShaderSource(shaderId, source);
        GL20.glCompileShader(shaderId);
        if (GL20.glGetShaderi(shaderId, GL20.GL_COMPILE_STATUS) == 0) {
            String log = GL20.glGetShaderInfoLog(shaderId, 4096);
            GL20.glDeleteShader(shaderId);
            throw new IllegalStateException("Failed to compile shader " + path + ": " + log);
        } else {
            return shaderId;
        }
    }

    /**
     * Reads the whole resource as UTF-8 text joined with newlines; a missing resource throws
     * IOException, which marks the load as failed.
     */
    private static String readShader(ResourceLocation location) throws IOException {
        Minecraft mc = Minecraft.func_71410_x();
        IResource resource = mc.func_195551_G().func_199002_a(location);

        try (InputStream shaderStream = resource.func_199027_b();
             BufferedReader reader = new BufferedReader(new InputStreamReader(shaderStream, StandardCharsets.UTF_8))) {
            return reader.lines().collect(Collectors.joining("\n"));
        }
    }
}
