// Stand-in for Minecraft's RenderSystem: the render thread and the GL state calls the mod makes, recorded, not sent to GL.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.Locale;
import java.util.function.Supplier;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

/**
 * The enable, disable, mask, shade, colour and blend calls only set these static fields; unlike
 * Minecraft's RenderSystem, they make no GL call and skip the render-thread assertion, so they run
 * from any thread. state() reads the GL program only when a context is up and it is called on the
 * render thread, and gives 0 otherwise.
 */
public final class RenderSystem {
    private static Thread renderThread;
    private static boolean glReady;
    private static boolean blend, depthTest = true, depthMask = true, cull = true, texture = true, smooth;
    private static String blendFunc = "SRC_ALPHA,ONE_MINUS_SRC_ALPHA,ONE,ZERO";
    private static final float[] COLOR = {1.0F, 1.0F, 1.0F, 1.0F};

    private RenderSystem() {
    }

    /** Called by Minecraft's constructor: the calling thread is the render thread; glContext tells if GL is up. */
    public static void initRenderThread(boolean glContext) {
        renderThread = Thread.currentThread();
        glReady = glContext;
    }

    public static boolean isGlReady() {
        return glReady;
    }

    public static boolean isOnRenderThread() {
        return Thread.currentThread() == renderThread;
    }

    public static void assertThread(Supplier<Boolean> check) {
        if (!check.get()) {
            throw new IllegalStateException("Rendersystem called from wrong thread");
        }
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void depthMask(boolean write) {
        depthMask = write;
    }

    public static void enableCull() {
        cull = true;
    }

    public static void disableCull() {
        cull = false;
    }

    public static void enableTexture() {
        texture = true;
    }

    public static void disableTexture() {
        texture = false;
    }

    public static void shadeModel(int mode) {
        smooth = mode == GL11.GL_SMOOTH;
    }

    public static void color4f(float r, float g, float b, float a) {
        COLOR[0] = r;
        COLOR[1] = g;
        COLOR[2] = b;
        COLOR[3] = a;
    }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        blendFunc = src + "," + dst;
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst,
                                         GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {
        blendFunc = src + "," + dst + "," + srcAlpha + "," + dstAlpha;
    }

    public static void defaultBlendFunc() {
        blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
    }

    /** The state a draw is made with, one line: what the recorded draws carry. */
    public static String state() {
        return String.format(Locale.ROOT, "blend=%s depthTest=%b depthMask=%b cull=%b texture=%b smooth=%b color=%.2f,%.2f,%.2f,%.2f program=%d",
                blend ? blendFunc : "off", depthTest, depthMask, cull, texture, smooth, COLOR[0], COLOR[1], COLOR[2], COLOR[3],
                glReady && isOnRenderThread() ? GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM) : 0);
    }
}
