/*
 * Draws the cosmic sky as a large cube around the camera, using the custom shader program,
 * whenever the sky state has visible alpha. It samples the state at the current fractional tick
 * and builds a camera basis for the shader. It then draws the cube with blending on and with depth
 * test, depth writes and culling off, and restores those settings afterwards. The return value
 * tells the caller whether anything was drawn.
 */
package com.renlalia.geraddon.vfx.returntozero;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;

import org.lwjgl.opengl.GL11;

public final class RtzCosmicSkyRenderer {
    /**
     * Half the edge length of the cube, in world units around the camera.
     */
    private static final float SKY_RADIUS = 96.0F;

    private RtzCosmicSkyRenderer() {
    }

    public static boolean render(MatrixStack matrixStack, float partialTicks) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null) {
            return false;
        }

        // Game time plus partial ticks, so the fade and the shader time move smoothly within a
        // tick.
        double nowTick = mc.field_71441_e.func_82737_E() + (double) partialTicks;
        RtzCosmicSkyClientState.SkyState state = RtzCosmicSkyClientState.getState(nowTick);
        if (state.alpha <= 0.001F) {
            return false;
        }

        ActiveRenderInfo camera = mc.field_71460_t.func_215316_n();
        // Look and up come from the camera and are normalised. Right is their cross product,
        // normalised, so the shader gets a basis for reconstructing view directions.
        Vector3d look = new Vector3d(camera.func_227996_l_()).func_72432_b();
        Vector3d up = new Vector3d(camera.func_227997_m_()).func_72432_b();
        Vector3d right = look.func_72431_c(up).func_72432_b();

        RtzCosmicSkyProgram program = RtzCosmicSkyProgram.get();
        // Either failure returns before any render setting has changed, so nothing needs
        // restoring.
        if (!program.ensureLoaded() || !program.bind(state.usedTicks, state.alpha, look, up, right)) {
            return false;
        }

        RenderSystem.disableTexture();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The camera sits inside the cube, so culling is off. With depth testing and depth writes
        // off, the cube is drawn regardless of depth and leaves the depth buffer untouched for
        // later geometry.
        RenderSystem.disableCull();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);

        Matrix4f pose = matrixStack.func_227866_c_().func_227870_a_();
        renderCube(pose, SKY_RADIUS);

        // These settings are restored to fixed values: depth, cull and texture on and blend off.
        // The settings in place before the call are not restored.
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.enableTexture();

        program.unbind();
        return true;
    }

    /**
     * Six quads of four position-only vertices each, 24 in total, drawn in one batch.
     */
    private static void renderCube(Matrix4f pose, float radius) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder builder = tessellator.func_178180_c();
        builder.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181705_e);

        // The faces come in this order: −z, +z, −x, +x, +y and −y.
        vertex(builder, pose, -radius, -radius, -radius);
        vertex(builder, pose, -radius, radius, -radius);
        vertex(builder, pose, radius, radius, -radius);
        vertex(builder, pose, radius, -radius, -radius);

        vertex(builder, pose, radius, -radius, radius);
        vertex(builder, pose, radius, radius, radius);
        vertex(builder, pose, -radius, radius, radius);
        vertex(builder, pose, -radius, -radius, radius);

        vertex(builder, pose, -radius, -radius, radius);
        vertex(builder, pose, -radius, radius, radius);
        vertex(builder, pose, -radius, radius, -radius);
        vertex(builder, pose, -radius, -radius, -radius);

        vertex(builder, pose, radius, -radius, -radius);
        vertex(builder, pose, radius, radius, -radius);
        vertex(builder, pose, radius, radius, radius);
        vertex(builder, pose, radius, -radius, radius);

        vertex(builder, pose, -radius, radius, -radius);
        vertex(builder, pose, -radius, radius, radius);
        vertex(builder, pose, radius, radius, radius);
        vertex(builder, pose, radius, radius, -radius);

        vertex(builder, pose, -radius, -radius, radius);
        vertex(builder, pose, -radius, -radius, -radius);
        vertex(builder, pose, radius, -radius, -radius);
        vertex(builder, pose, radius, -radius, radius);

        // Submits the buffered quads for drawing with whichever program is current.
        tessellator.func_78381_a();
    }

    private static void vertex(BufferBuilder builder, Matrix4f pose, float x, float y, float z) {
        // Transforms the position by the pose matrix on the CPU and ends the vertex.
        builder.func_227888_a_(pose, x, y, z).func_181675_d();
    }
}
