package com.renlalia.geraddon.vfx.domain;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderState;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;

import org.lwjgl.opengl.GL11;

/**
 * Draws a domain as a latitude-longitude sphere with its texture wrapped once around it.
 */
public final class DomainRenderer {
    private static final int STACKS = 16;
    private static final int SLICES = 32;

    private static final RenderState.TransparencyState DOMAIN_TRANSLUCENT =
            new RenderState.TransparencyState("geraddon_domain_translucent", () -> {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
            }, RenderSystem::disableBlend);

    /**
     * One render type per texture; the domain textures are few and fixed.
     */
    private static final Map<ResourceLocation, RenderType> TYPES = new HashMap<>();

    private DomainRenderer() {
    }

    /**
     * Vertices are written relative to the camera. uScroll shifts u only, and alpha is 0–255.
     */
    public static void renderTexturedSphere(MatrixStack matrixStack, Vector3d camera, Vector3d center, float radius,
                                            ResourceLocation texture, float uScroll, int alpha) {
        IRenderTypeBuffer.Impl buffers = Minecraft.func_71410_x().func_228019_au_().func_228487_b_();
        IVertexBuilder builder = buffers.getBuffer(TYPES.computeIfAbsent(texture, DomainRenderer::createType));
        Matrix4f pose = matrixStack.func_227866_c_().func_227870_a_();
        Vector3d relativeCenter = center.func_178788_d(camera);

        for (int stack = 0; stack < STACKS; stack++) {
            for (int slice = 0; slice < SLICES; slice++) {
                vertex(builder, pose, relativeCenter, radius, stack, slice, uScroll, alpha);
                vertex(builder, pose, relativeCenter, radius, stack + 1, slice, uScroll, alpha);
                vertex(builder, pose, relativeCenter, radius, stack + 1, slice + 1, uScroll, alpha);
                vertex(builder, pose, relativeCenter, radius, stack, slice + 1, uScroll, alpha);
            }
        }

        // Flushes the batch so the sphere is drawn during this event.
        buffers.func_228461_a_();
    }

    /**
     * Stack 0 is the top pole and STACKS the bottom one; v runs the same way.
     */
    private static void vertex(IVertexBuilder builder, Matrix4f pose, Vector3d center, float radius,
                               int stack, int slice, float uScroll, int alpha) {
        float u = (float) slice / SLICES;
        float v = (float) stack / STACKS;
        double polar = Math.PI * v;
        double azimuth = Math.PI * 2.0D * u;
        float x = (float) (center.field_72450_a + radius * Math.sin(polar) * Math.cos(azimuth));
        float y = (float) (center.field_72448_b + radius * Math.cos(polar));
        float z = (float) (center.field_72449_c + radius * Math.sin(polar) * Math.sin(azimuth));
        builder.func_227888_a_(pose, x, y, z).func_225586_a_(255, 255, 255, alpha).func_225583_a_(u + uScroll, v).func_181675_d();
    }

    /**
     * Culling is off so the sphere shows from inside as well as from outside.
     */
    private static RenderType createType(ResourceLocation texture) {
        return RenderType.func_228633_a_("geraddon_domain",
                DefaultVertexFormats.field_181709_i,
                GL11.GL_QUADS, 256, false, true,
                RenderType.State.func_228694_a_()
                        .func_228726_a_(DOMAIN_TRANSLUCENT)
                        .func_228724_a_(new RenderState.TextureState(texture, false, false))
                        .func_228714_a_(new RenderState.CullState(false))
                        .func_228728_a_(false));
    }
}
