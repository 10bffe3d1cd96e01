/*
 * Owns one GLSL program for the cosmic sky, built on first use from vertex and fragment sources
 * read from mod resources. ensureLoaded compiles, links and looks up the Time, Alpha and
 * camera-basis uniforms. A failure is remembered, so later calls return false without trying
 * again. bind makes the program current and uploads values, and unbind switches back to program 0,
 * so callers wrap their draw between the two. The one shared instance holds GL ids and must be
 * used on the render thread.
 */
package com.renlalia.geraddon.vfx.returntozero;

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

final class RtzCosmicSkyProgram {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final ResourceLocation VERTEX_SHADER = new ResourceLocation("geraddon", "shaders/program/rtz_cosmic_sky.vsh");
    private static final ResourceLocation FRAGMENT_SHADER = new ResourceLocation("geraddon", "shaders/program/rtz_cosmic_sky.fsh");
    private static final RtzCosmicSkyProgram INSTANCE = new RtzCosmicSkyProgram();

    /**
     * -1 means not built yet. A successful build leaves a positive id.
     */
    private int programId = -1;
    /**
     * Uniform locations. GL reports -1 for a uniform that is not active, and bind skips those.
     */
    private int timeUniform = -1;
    private int alphaUniform = -1;
    private int lookUniform = -1;
    private int upUniform = -1;
    private int rightUniform = -1;

    /**
     * Once this is set, no further load is tried for the rest of the session.
     */
    private boolean loadFailed;

    private RtzCosmicSkyProgram() {
    }

    static RtzCosmicSkyProgram get() {
        return INSTANCE;
    }

    /**
     * Returns at once when the program is built or has failed before. Otherwise it compiles both
     * shaders, links them, frees the shader objects and reads the uniform locations, in that
     * order. Any exception along the way, from a missing resource, a compile error or a link
     * error, lands in the catch.
     */
    boolean ensureLoaded() {
        if (this.programId > 0) {
            return true;
        }

        if (this.loadFailed) {
            return false;
        }

        // Zero means not created, which lets the catch tell which shader ids it must delete.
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
                // The info log is read up to 4096 characters.
                throw new IllegalStateException("Failed to link RTZ cosmic sky shader: " + GL20.glGetProgramInfoLog(this.programId, 4096));
            }

            // Once linked, the program keeps the attached shaders alive, so these handles can be
            // freed.
            GL20.glDeleteShader(vertexShader);
            GL20.glDeleteShader(fragmentShader);

            this.timeUniform = GL20.glGetUniformLocation(this.programId, "Time");
            this.alphaUniform = GL20.glGetUniformLocation(this.programId, "Alpha");
            this.lookUniform = GL20.glGetUniformLocation(this.programId, "CameraLook");
            this.upUniform = GL20.glGetUniformLocation(this.programId, "CameraUp");
            this.rightUniform = GL20.glGetUniformLocation(this.programId, "CameraRight");
            return true;
        } catch (Exception e) {
            // Recorded before cleanup, so later calls give up immediately.
            this.loadFailed = true;
            // The shaders already compiled are freed with the program.
            if (vertexShader > 0) {
                GL20.glDeleteShader(vertexShader);
            }
            if (fragmentShader > 0) {
                GL20.glDeleteShader(fragmentShader);
            }
            // A program that failed to link must not be reported as loaded later
            if (this.programId > 0) {
                GL20.glDeleteProgram(this.programId);
                this.programId = -1;
            }
            LOGGER.error("Failed to load RTZ cosmic sky shader", e);
            return false;
        }
    }

    /**
     * Checks that it runs on the render thread and returns false when the program cannot be built,
     * so the caller skips drawing. Vector components are narrowed to float.
     */
    boolean bind(float time, float alpha, Vector3d look, Vector3d up, Vector3d right) {
        RenderSystem.assertThread(RenderSystem::isOnRenderThread);

        if (!ensureLoaded()) {
            return false;
        }

        GL20.glUseProgram(this.programId);
        // Uniforms absent from the program are skipped rather than set.
        if (this.timeUniform >= 0) {
            GL20.glUniform1f(this.timeUniform, time);
        }
        if (this.alphaUniform >= 0) {
            GL20.glUniform1f(this.alphaUniform, alpha);
        }
        if (this.lookUniform >= 0) {
            GL20.glUniform3f(this.lookUniform, (float) look.field_72450_a, (float) look.field_72448_b, (float) look.field_72449_c);
        }
        if (this.upUniform >= 0) {
            GL20.glUniform3f(this.upUniform, (float) up.field_72450_a, (float) up.field_72448_b, (float) up.field_72449_c);
        }
        if (this.rightUniform >= 0) {
            GL20.glUniform3f(this.rightUniform, (float) right.field_72450_a, (float) right.field_72448_b, (float) right.field_72449_c);
        }
        return true;
    }

    /**
     * Call after drawing so that later rendering does not run through this program.
     */
    void unbind() {
        GL20.glUseProgram(0);
    }

    /**
     * On a compile error the shader is deleted here before the throw. The caller's variable stays
     * 0, so the catch does not delete it a second time.
     */
    private static int compileShader(int type, String source, ResourceLocation path) {
        int shaderId = GL20.glCreateShader(type);
        GL20.glShaderSource(shaderId, source);
        GL20.glCompileShader(shaderId);

        if (GL20.glGetShaderi(shaderId, GL20.GL_COMPILE_STATUS) == 0) {
            String log = GL20.glGetShaderInfoLog(shaderId, 4096);
            GL20.glDeleteShader(shaderId);
            throw new IllegalStateException("Failed to compile shader " + path + ": " + log);
        }

        return shaderId;
    }

    private static String readShader(ResourceLocation location) throws IOException {
        // A missing resource ends up as an exception that ensureLoaded catches.
        IResource resource = Minecraft.func_71410_x().func_195551_G().func_199002_a(location);
        try (InputStream stream = resource.func_199027_b();
             BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            // Reads the whole file as UTF-8 and joins the lines with newlines.
            return reader.lines().collect(Collectors.joining("\n"));
        }
    }
}
