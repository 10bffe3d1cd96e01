/*
 * Draws each active evolution effect every frame from the world-last render event, once a world
 * and local player exist. For each effect held in EvolutionClientState it resolves a world center,
 * translates the matrix stack from the camera to that point, opens a triangle buffer of position
 * and color vertices, hands the geometry to EvolutionEffects and flushes it. Every draw shares one
 * additive, depth-write-off render state that is set before drawing and undone in a finally block
 * together with the matrix pop, so a failing draw does not leak GL state or stack entries.
 */
package com.renlalia.geraddon.vfx.evolution;

import com.renlalia.geraddon.utils.TickTools;
import com.renlalia.geraddon.vfx.evolution.effects.EvolutionEffects;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.opengl.GL11;

@Mod.EventBusSubscriber(modid = "geraddon", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class EvolutionRenderer {

    /**
     * Segment count passed to drawExpandingShockwave for every end shockwave.
     */
    private static final int END_SHOCKWAVE_SEGMENTS = 128;

    private EvolutionRenderer() {
    }

    @SubscribeEvent
    public static void onRenderWorldLast(RenderWorldLastEvent event) {
        renderAll(event.getMatrixStack(), event.getPartialTicks());
    }

    /**
     * Returns before drawing when no world or player is loaded. The camera position is read once
     * so every effect this frame is placed against the same viewpoint. Effects draw in a fixed
     * order by type: columns, glows, cycling shockwaves, storms, then end shockwaves.
     */
    public static void renderAll(MatrixStack matrixStack, float partialTicks) {
        Minecraft minecraft = Minecraft.func_71410_x();
        ClientWorld world = minecraft.field_71441_e;
        if (world == null || minecraft.field_71439_g == null) {
            return;
        }

        ActiveRenderInfo camera = minecraft.field_71460_t.func_215316_n();
        Vector3d cameraPos = camera.func_216785_c();

        for (EvolutionEnergyColumnInstance column : EvolutionClientState.getEnergyColumns()) {
            renderEnergyColumn(column, world, matrixStack, partialTicks, cameraPos);
        }

        for (EvolutionGlowInstance glow : EvolutionClientState.getGlows()) {
            renderGlow(glow, world, matrixStack, partialTicks, cameraPos);
        }

        for (EvolutionCyclingShockwavesInstance shockwaves : EvolutionClientState.getCyclingShockwaves()) {
            renderCyclingShockwaves(shockwaves, world, matrixStack, partialTicks, cameraPos);
        }

        for (EvolutionParticleStormInstance storm : EvolutionClientState.getParticleStorms()) {
            renderParticleStorm(storm, world, matrixStack, partialTicks, cameraPos);
        }

        for (EvolutionShockwaveInstance shockwave : EvolutionClientState.getShockwaves()) {
            renderEndShockwave(shockwave, matrixStack, partialTicks, cameraPos);
        }
    }

    /**
     * Additive blending (source alpha, one) lets overlapping effects brighten rather than hide
     * each other; depth writes are off so these translucent layers don't occlude what is drawn
     * after them, and culling is off so both faces of each triangle show. Smooth shading blends
     * per-vertex colors into gradients.
     */
    private static void beginGradientRenderState() {
        RenderSystem.disableTexture();
        RenderSystem.enableBlend();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.shadeModel(GL11.GL_SMOOTH);
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
    }

    /**
     * Undoes beginGradientRenderState, restoring flat shading, depth writes, culling, textures and
     * the default blend function; it must follow each begin or later rendering inherits the
     * additive state.
     */
    private static void endGradientRenderState() {
        RenderSystem.shadeModel(GL11.GL_FLAT);
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.enableTexture();
        RenderSystem.defaultBlendFunc();
    }

    /**
     * A column whose center cannot be resolved is skipped for this frame; nothing here removes it
     * from the client state.
     */
    private static void renderEnergyColumn(EvolutionEnergyColumnInstance column, ClientWorld world, MatrixStack matrixStack, float partialTicks, Vector3d cameraPos) {
        Vector3d center = column.getCenter(world, partialTicks).orElse(null);
        if (center == null) {
            return;
        }

        matrixStack.func_227860_a_();
        // Translating by center minus camera keeps vertex coordinates camera-relative, the space
        // the world-last event's matrix stack works in.
        matrixStack.func_227861_a_(center.field_72450_a - cameraPos.field_72450_a, center.field_72448_b - cameraPos.field_72448_b, center.field_72449_c - cameraPos.field_72449_c);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        // The top matrix is taken after the translation so the geometry is emitted relative to the
        // effect's center.
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();

        beginGradientRenderState();
        try {
            buffer.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);
            EvolutionEffects.drawEvolutionEnergyColumn(
                    buffer,
                    matrix,
                    column.radius,
                    column.height,
                    column.getTime(partialTicks),
                    column.bottomColor.r,
                    column.bottomColor.g,
                    column.bottomColor.b,
                    column.bottomColor.a,
                    column.topColor.r,
                    column.topColor.g,
                    column.topColor.b,
                    column.topColor.a
            );
            // Flushes the buffered triangles while the gradient state is still active.
            tessellator.func_78381_a();
        } finally {
            // Runs even if drawing throws, keeping the render state and the push made before the
            // try balanced.
            endGradientRenderState();
            matrixStack.func_227865_b_();
        }
    }

    private static void renderGlow(EvolutionGlowInstance glow, ClientWorld world, MatrixStack matrixStack, float partialTicks, Vector3d cameraPos) {
        Vector3d center = glow.getCenter(world, partialTicks).orElse(null);
        if (center == null) {
            return;
        }

        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(center.field_72450_a - cameraPos.field_72450_a, center.field_72448_b - cameraPos.field_72448_b, center.field_72449_c - cameraPos.field_72449_c);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();

        // Each color's alpha goes through TickTools.fadeLastTicks with the glow's duration, a
        // window of 5 and the time truncated to whole ticks (17.8 becomes 17), then is rounded to
        // an int.
        float time = glow.getTime(partialTicks);
        int fadedAlphaGlow1 = Math.round(TickTools.fadeLastTicks(glow.primaryColor.a, 0, glow.duration, (int)time, 5));
        int fadedAlphaGlow2 = Math.round(TickTools.fadeLastTicks(glow.secondaryColor.a, 0, glow.duration, (int)time, 5));
        beginGradientRenderState();
        try {
            buffer.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);
            EvolutionEffects.drawEvolutionGlow(
                    buffer,
                    matrix,
                    glow.localCenter,
                    glow.radius,
                    glow.primaryColor.r,
                    glow.primaryColor.g,
                    glow.primaryColor.b,
                    fadedAlphaGlow1,
                    glow.secondaryColor.r,
                    glow.secondaryColor.g,
                    glow.secondaryColor.b,
                    fadedAlphaGlow2,
                    0.75F,
                    2.0F,
                    0.1F,
                    glow.seed,
                    time
            );
            // Flushes the glow triangles before the state is restored.
            tessellator.func_78381_a();
        } finally {
            endGradientRenderState();
            matrixStack.func_227865_b_();
        }
    }

    /**
     * Unlike glows and storms, cycling shockwaves pass their color alpha unchanged, with no fade
     * applied here; the seed and running time go to drawEvolutionShockwaves.
     */
    private static void renderCyclingShockwaves(EvolutionCyclingShockwavesInstance shockwaves, ClientWorld world, MatrixStack matrixStack, float partialTicks, Vector3d cameraPos) {
        Vector3d center = shockwaves.getCenter(world, partialTicks).orElse(null);
        if (center == null) {
            return;
        }

        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(center.field_72450_a - cameraPos.field_72450_a, center.field_72448_b - cameraPos.field_72448_b, center.field_72449_c - cameraPos.field_72449_c);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();

        beginGradientRenderState();
        try {
            buffer.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);
            EvolutionEffects.drawEvolutionShockwaves(
                    buffer,
                    matrix,
                    shockwaves.seed,
                    shockwaves.getTime(partialTicks),
                    shockwaves.radius,
                    shockwaves.color.r,
                    shockwaves.color.g,
                    shockwaves.color.b,
                    shockwaves.color.a
            );
            tessellator.func_78381_a();
        } finally {
            endGradientRenderState();
            matrixStack.func_227865_b_();
        }
    }

    private static void renderParticleStorm(EvolutionParticleStormInstance storm, ClientWorld world, MatrixStack matrixStack, float partialTicks, Vector3d cameraPos) {
        Vector3d center = storm.getCenter(world, partialTicks).orElse(null);
        if (center == null) {
            return;
        }

        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(center.field_72450_a - cameraPos.field_72450_a, center.field_72448_b - cameraPos.field_72448_b, center.field_72449_c - cameraPos.field_72449_c);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        // The camera position expressed relative to the storm center; e.g. camera (10, 70, 0) and
        // center (10, 64, 0) give (0, 6, 0).
        Vector3d cameraLocalPosition = cameraPos.func_178788_d(center);

        float time = storm.getTime(partialTicks);
        // Same fade as the glow: alpha through fadeLastTicks with the storm's duration, whole-tick
        // time and a window of 5, then rounded.
        int fadedAlphaStorms1 = Math.round(TickTools.fadeLastTicks(storm.primaryColor.a, 0, storm.duration, (int)time, 5));
        int fadedAlphaStorms2 = Math.round(TickTools.fadeLastTicks(storm.secondaryColor.a, 0, storm.duration, (int)time, 5));
        beginGradientRenderState();
        try {
            buffer.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);
            // This draw receives the matrix stack itself rather than its top matrix.
            EvolutionEffects.drawEvolutionParticleStorms(
                    buffer,
                    matrixStack,
                    cameraLocalPosition,
                    storm.localCenter,
                    storm.radius,
                    storm.primaryColor.r,
                    storm.primaryColor.g,
                    storm.primaryColor.b,
                    fadedAlphaStorms1,
                    storm.secondaryColor.r,
                    storm.secondaryColor.g,
                    storm.secondaryColor.b,
                    fadedAlphaStorms2,
                    0.7F,
                    storm.seed,
                    time
            );
            tessellator.func_78381_a();
        } finally {
            endGradientRenderState();
            matrixStack.func_227865_b_();
        }
    }

    /**
     * End shockwaves hold a fixed center, so there is no world lookup and no skip case.
     */
    private static void renderEndShockwave(EvolutionShockwaveInstance shockwave, MatrixStack matrixStack, float partialTicks, Vector3d cameraPos) {
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(shockwave.center.field_72450_a - cameraPos.field_72450_a, shockwave.center.field_72448_b - cameraPos.field_72448_b, shockwave.center.field_72449_c - cameraPos.field_72449_c);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();

        float phase = shockwave.getProgress(partialTicks);
        // Alpha falls linearly with progress: color alpha 200 at phase 0.5 rounds to 100, and it
        // reaches 0 once progress is clamped at 1.
        int alpha = Math.round(shockwave.color.a * (1.0F - phase));

        beginGradientRenderState();
        try {
            buffer.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);
            EvolutionEffects.drawExpandingShockwave(
                    buffer,
                    matrix,
                    new Vector3d(0.0D, 1.0D, 0.0D),
                    shockwave.radius,
                    2.25F,
                    0.05F,
                    phase,
                    END_SHOCKWAVE_SEGMENTS,
                    shockwave.color.r,
                    shockwave.color.g,
                    shockwave.color.b,
                    alpha
            );
            tessellator.func_78381_a();
        } finally {
            endGradientRenderState();
            matrixStack.func_227865_b_();
        }
    }
}
