/*
 * Keeps beams on the client, grouped by dimension, and draws each one as a box that stretches from
 * its start to its end and then fades out. apply records a Shot stamped with the current world
 * tick. onRenderWorldLast prunes the expired shots of the current dimension and draws the rest in
 * twelve passes. The first pass uses plain alpha blending; the later ones are additive, slightly
 * wider and brighter. All of this state lives in the static map, and onClientWorldUnload empties
 * it.
 */
package com.renlalia.geraddon.action.lifeshot;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderState;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.opengl.GL11;

@Mod.EventBusSubscriber(modid = "geraddon", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class LifeShotRenderer {
    /**
     * Lists are created by apply and pruned only when their own dimension is rendered, and the
     * whole map is dropped on a client world unload.
     */
    private static final Map<ResourceLocation, List<Shot>> SHOTS_BY_DIMENSION = new HashMap<>();

    /**
     * At scale 1 the box is 0.2 across; pass 12, at scale 1.24, makes it 0.248 across.
     */
    private static final float HALF_WIDTH = 0.10F;
    private static final float HALF_HEIGHT = 0.10F;
    private static final int PORTAL_PASSES = 12;
    /**
     * Because growDuration is also floored at 1, it always comes out at exactly one tick, whatever
     * the lifetime.
     */
    private static final float MAX_GROW_TICKS = 1.0F;
    /**
     * This caps the fade: a 40-tick shot fades over 20 ticks, while a 10-tick shot fades over 9.
     */
    private static final float FADE_TICKS = 20.0F;
    private static final ResourceLocation LIFESHOT_PORTAL_TEX = new ResourceLocation("geraddon", "textures/effect/lifeshot.png");
    private static final float TINT_R = 1.0F;
    private static final float TINT_G = 1.0F;
    private static final float TINT_B = 1.0F;

    /**
     * Pass 1 uses ordinary alpha blending for colour and keeps alpha accumulating. The teardown
     * lambda restores the default blend so that later rendering is unaffected.
     */
    private static final RenderState.TransparencyState LIFESHOT_TRANSLUCENT =
            new RenderState.TransparencyState("lifeshot_translucent", () -> {
                RenderSystem.enableBlend();
                RenderSystem.blendFuncSeparate(
                        GlStateManager.SourceFactor.SRC_ALPHA,
                        GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                        GlStateManager.SourceFactor.ONE,
                        GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA
                );
            }, () -> {
                RenderSystem.disableBlend();
                RenderSystem.defaultBlendFunc();
            });

    /**
     * The destination factor ONE adds each pass's colour on top of what is already drawn, so the
     * stacked passes brighten the beam.
     */
    private static final RenderState.TransparencyState LIFESHOT_ADDITIVE =
            new RenderState.TransparencyState("lifeshot_additive", () -> {
                RenderSystem.enableBlend();
                RenderSystem.blendFuncSeparate(
                        GlStateManager.SourceFactor.SRC_ALPHA,
                        GlStateManager.DestFactor.ONE,
                        GlStateManager.SourceFactor.ONE,
                        GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA
                );
            }, () -> {
                RenderSystem.disableBlend();
                RenderSystem.defaultBlendFunc();
            });

    /**
     * This must be declared after both TransparencyState fields, because static initializers run
     * in textual order and buildPortalTypes reads them.
     */
    private static final RenderType[] LIFESHOT_PORTAL_TYPES = buildPortalTypes();

    private LifeShotRenderer() {
    }

    private static RenderType[] buildPortalTypes() {
        // Passes are numbered from 1, so index 0 stays unused
        RenderType[] types = new RenderType[PORTAL_PASSES + 1];
        for (int pass = 1; pass <= PORTAL_PASSES; pass++) {
            // Only pass 1 is translucent; passes 2 to 12 are additive.
            RenderState.TransparencyState transparency = pass == 1 ? LIFESHOT_TRANSLUCENT : LIFESHOT_ADDITIVE;
            // Every pass gets its own named type with a PortalTexturingState built from the pass
            // number, so the passes differ in texturing as well as in blending.
            types[pass] = RenderType.func_228633_a_("lifeshot_portal_" + pass,
                    DefaultVertexFormats.field_181706_f,
                    GL11.GL_QUADS, 256, false, true,
                    RenderType.State.func_228694_a_()
                            .func_228726_a_(transparency)
                            .func_228724_a_(new RenderState.TextureState(LIFESHOT_PORTAL_TEX, false, false))
                            .func_228725_a_(new RenderState.PortalTexturingState(pass))
                            .func_228728_a_(false));
        }
        return types;
    }

    public static void apply(LifeShotS2CPacket packet) {
        Minecraft mc = Minecraft.func_71410_x();
        ClientWorld world = mc.field_71441_e;
        if (world == null) {
            return;
        }
        // Durations are floored at 1. For example, at tick 1000 a packet with duration 0 gets
        // expireTick 1001 and durationTicks 1.
        long expireTick = world.func_82737_E() + Math.max(1, packet.durationTicks);
        long bornTick = world.func_82737_E();
        int durationTicks = Math.max(1, packet.durationTicks);
        // The first shot in a dimension creates that dimension's list.
        SHOTS_BY_DIMENSION
                .computeIfAbsent(packet.dimension, unused -> new ArrayList<>())
                .add(new Shot(packet.start, packet.end, bornTick, expireTick, durationTicks));
    }

    @SubscribeEvent
    public static void onRenderWorldLast(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        ClientWorld world = mc.field_71441_e;
        if (world == null) {
            return;
        }

        List<Shot> shots = SHOTS_BY_DIMENSION.get(world.func_234923_W_().func_240901_a_());
        if (shots == null || shots.isEmpty()) {
            return;
        }

        long now = world.func_82737_E();
        // The removal is strict: a shot with expireTick 1020 is still drawn at tick 1020 and
        // removed at tick 1021.
        shots.removeIf(entry -> entry.expireTick < now);
        if (shots.isEmpty()) {
            return;
        }

        Vector3d camera = mc.field_71460_t.func_215316_n().func_216785_c();
        // Partial ticks make the animation advance smoothly between world ticks.
        double nowTicks = world.func_82737_E() + (double) event.getPartialTicks();
        MatrixStack matrixStack = event.getMatrixStack();
        IRenderTypeBuffer.Impl buffers = mc.func_228019_au_().func_228487_b_();

        // Passes form the outer loop, so every shot's geometry for one pass goes into that pass's
        // buffer.
        for (int pass = 1; pass <= PORTAL_PASSES; pass++) {
            IVertexBuilder builder = buffers.getBuffer(LIFESHOT_PORTAL_TYPES[pass]);
            // Pass 1 is 1.0, pass 2 is 1.04 and pass 12 is 1.24.
            float scale = pass == 1 ? 1.0F : 1.0F + pass * 0.02F;
            // Pass 1 is 0.28, pass 2 is 0.59 and pass 11 is 0.995; the cap of 1.0 only takes
            // effect at pass 12, whose raw value is 1.04.
            float strength = pass == 1 ? 0.28F : Math.min(1.0F, 0.5F + pass * 0.045F);

            for (Shot shot : shots) {
                float age = (float) (nowTicks - shot.bornTick);
                float lifetime = shot.durationTicks;
                float growDuration = Math.max(1.0F, Math.min(MAX_GROW_TICKS, lifetime * 0.4F));
                // For example, at age 0.5 the beam reaches halfway.
                float growProgress = clamp01(age / growDuration);

                // As growProgress rises from 0 to 1, the drawn end moves from start toward end.
                Vector3d currentEnd = shot.start.func_178787_e(
                        shot.end.func_178788_d(shot.start).func_186678_a(growProgress)
                );

                float alpha = 1.0F;
                if (age > growDuration) {
                    // The fade lasts the rest of the lifetime, clamped to between 0.1 and
                    // FADE_TICKS. For example, a 10-tick shot fades over 9 ticks, so at age 5.5
                    // its alpha is 0.5.
                    float fadeDuration = Math.max(0.1F, Math.min(FADE_TICKS, Math.max(0.1F, lifetime - growDuration)));
                    float fadeProgress = clamp01((age - growDuration) / fadeDuration);
                    alpha = 1.0F - fadeProgress;
                }

                // A faded shot stays in the list until its expireTick has passed, but it is
                // skipped here.
                if (alpha <= 0.01F) {
                    continue;
                }

                // Every pass uses the same alpha, and only its brightness and width differ.
                renderShotBox(matrixStack, builder, shot.start, currentEnd, camera,
                        scale, TINT_R * strength, TINT_G * strength, TINT_B * strength, alpha);
            }
        }

        // This is called once, after every pass has queued its vertices.
        buffers.func_228461_a_();
    }

    private static void renderShotBox(MatrixStack matrixStack, IVertexBuilder builder,
                                      Vector3d start, Vector3d end, Vector3d camera,
                                      float widthScale,
                                      float r, float g, float b, float a) {
        Matrix4f pose = matrixStack.func_227866_c_().func_227870_a_();

        Vector3d forward = end.func_178788_d(start);
        // At age 0, when growProgress is 0, currentEnd equals start, so nothing is drawn that
        // frame.
        if (forward.func_189985_c() < 1.0E-8D) {
            return;
        }
        forward = forward.func_72432_b();

        // Near-vertical beams use the X axis as reference, because a reference almost parallel to
        // forward would give a near-zero perpendicular.
        Vector3d worldUp = Math.abs(forward.field_72448_b) > 0.98D ? new Vector3d(1.0D, 0.0D, 0.0D) : new Vector3d(0.0D, 1.0D, 0.0D);
        // right and up are perpendicular to the beam and sized to the half extents times
        // widthScale.
        Vector3d right = forward.func_72431_c(worldUp).func_72432_b().func_186678_a(HALF_WIDTH * widthScale);
        Vector3d up = right.func_72431_c(forward).func_72432_b().func_186678_a(HALF_HEIGHT * widthScale);

        // Corners 1 to 4 run +right+up, +right-up, -right-up, -right+up, and the same order is
        // used at both ends so that matching indices line up.
        Vector3d s1 = start.func_178787_e(right).func_178787_e(up);
        Vector3d s2 = start.func_178787_e(right).func_178788_d(up);
        Vector3d s3 = start.func_178788_d(right).func_178788_d(up);
        Vector3d s4 = start.func_178788_d(right).func_178787_e(up);
        Vector3d e1 = end.func_178787_e(right).func_178787_e(up);
        Vector3d e2 = end.func_178787_e(right).func_178788_d(up);
        Vector3d e3 = end.func_178788_d(right).func_178788_d(up);
        Vector3d e4 = end.func_178788_d(right).func_178787_e(up);

        // These four quads form the sides; the last two close the start and end caps.
        quadPortal(pose, builder, s1, s2, e2, e1, camera, r, g, b, a);
        quadPortal(pose, builder, s2, s3, e3, e2, camera, r, g, b, a);
        quadPortal(pose, builder, s3, s4, e4, e3, camera, r, g, b, a);
        quadPortal(pose, builder, s4, s1, e1, e4, camera, r, g, b, a);
        quadPortal(pose, builder, s1, s4, s3, s2, camera, r, g, b, a);
        quadPortal(pose, builder, e1, e2, e3, e4, camera, r, g, b, a);
    }

    /**
     * The four points are emitted in the order given, forming one GL_QUADS quad.
     */
    private static void quadPortal(Matrix4f pose, IVertexBuilder builder,
                                   Vector3d p1, Vector3d p2, Vector3d p3, Vector3d p4,
                                   Vector3d camera, float r, float g, float b, float a) {
        putPortalVertex(pose, builder, p1, camera, r, g, b, a);
        putPortalVertex(pose, builder, p2, camera, r, g, b, a);
        putPortalVertex(pose, builder, p3, camera, r, g, b, a);
        putPortalVertex(pose, builder, p4, camera, r, g, b, a);
    }

    private static void putPortalVertex(Matrix4f pose, IVertexBuilder builder,
                                        Vector3d pWorld, Vector3d camera,
                                        float r, float g, float b, float a) {
        // The camera is subtracted in double precision before the cast to float, which keeps the
        // coordinates small and precise far from the origin.
        float x = (float) (pWorld.field_72450_a - camera.field_72450_a);
        float y = (float) (pWorld.field_72448_b - camera.field_72448_b);
        float z = (float) (pWorld.field_72449_c - camera.field_72449_c);
        builder.func_227888_a_(pose, x, y, z).func_227885_a_(r, g, b, a).func_181675_d();
    }

    private static float clamp01(float value) {
        // Negative values become 0, and anything above 1 becomes 1.
        return value < 0.0F ? 0.0F : Math.min(value, 1.0F);
    }

    @SubscribeEvent
    public static void onClientWorldUnload(WorldEvent.Unload event) {
        // Every dimension's list is dropped, not just the list for the unloaded world.
        if (event.getWorld().func_201670_d()) {
            SHOTS_BY_DIMENSION.clear();
        }
    }

    /**
     * This holds one beam; durationTicks is stored already floored at 1 by apply.
     */
    private static final class Shot {
        private final Vector3d start;
        private final Vector3d end;
        private final long bornTick;
        private final long expireTick;
        private final int durationTicks;

        private Shot(Vector3d start, Vector3d end, long bornTick, long expireTick, int durationTicks) {
            this.start = start;
            this.end = end;
            this.bornTick = bornTick;
            this.expireTick = expireTick;
            this.durationTicks = durationTicks;
        }
    }
}
