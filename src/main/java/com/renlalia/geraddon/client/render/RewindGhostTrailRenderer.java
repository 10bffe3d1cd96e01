/*
 * Two handlers share the static state here: onClientTick samples each living entity's bounding box
 * into TRAILS once per client tick, and onRenderWorldLast draws the stored boxes every frame as
 * translucent quads offset by the camera. Both gate on isShowing, so nothing is sampled or drawn
 * unless setRtzGhostTrailsVisible turned the flag on and the cosmic sky is still visible; whenever
 * that check fails, TRAILS is emptied so old boxes never reappear.
 */
package com.renlalia.geraddon.client.render;

import com.renlalia.geraddon.vfx.returntozero.RtzCosmicSkyClientState;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderState;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.opengl.GL11;

/**
 * Ghost trails of a time-erase Return to Zero: while shown and the cosmic sky is up, each living
 * entity's last TRAIL_LENGTH bounding boxes (one a client tick) are drawn as translucent boxes,
 * the oldest faintest.
 */
@Mod.EventBusSubscriber(modid = "geraddon", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class RewindGhostTrailRenderer {
    /**
     * Also the divisor of the fade, so changing it changes both how many boxes are kept and the
     * alpha step between them.
     */
    private static final int TRAIL_LENGTH = 6;
    private static final float MAX_ALPHA = 0.35F;
    /**
     * A pale blue-white tint shared by every vertex; only alpha varies between boxes.
     */
    private static final float GHOST_R = 0.80F;
    private static final float GHOST_G = 0.85F;
    private static final float GHOST_B = 1.00F;
    /**
     * Corner i of a box takes max x for bit 0, max y for bit 1 and max z for bit 2.
     */
    private static final int[][] FACES = {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}};

    /**
     * Turns on blending with the default function while the ghost type draws and off afterwards,
     * so the per-box alpha shows through.
     */
    private static final RenderState.TransparencyState GHOST_TRANSLUCENT =
            new RenderState.TransparencyState("geraddon_ghost_translucent", () -> {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
            }, RenderSystem::disableBlend);

    /**
     * GL_QUADS means every four vertices written by renderBox make one face; culling is off so
     * faces draw from both sides, keeping a box visible with the camera inside it.
     */
    private static final RenderType GHOST_TYPE = RenderType.func_228633_a_("geraddon_ghost_trail",
            DefaultVertexFormats.field_181706_f,
            GL11.GL_QUADS, 256, false, true,
            RenderType.State.func_228694_a_()
                    .func_228726_a_(GHOST_TRANSLUCENT)
                    .func_228714_a_(new RenderState.CullState(false))
                    .func_228728_a_(false));

    /**
     * Newest box first. Only touched on the client thread.
     */
    private static final Map<LivingEntity, Deque<AxisAlignedBB>> TRAILS = new LinkedHashMap<>();
    private static boolean visible;

    private RewindGhostTrailRenderer() {
    }

    public static void setRtzGhostTrailsVisible(boolean rtzGhostTrailsVisible) {
        visible = rtzGhostTrailsVisible;
        // Hiding drops stored boxes, so a later show starts new trails instead of drawing old
        // positions.
        if (!visible) {
            TRAILS.clear();
        }
    }

    private static boolean isShowing(Minecraft mc) {
        // The 0.001 threshold makes trails disappear as soon as the sky's alpha has faded to
        // almost nothing, not only when it reaches exactly zero.
        return visible && mc.field_71441_e != null
                && RtzCosmicSkyClientState.getState(mc.field_71441_e.func_82737_E()).alpha > 0.001F;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        if (!isShowing(mc)) {
            TRAILS.clear();
            return;
        }
        for (Entity entity : mc.field_71441_e.func_217416_b()) {
            if (entity instanceof LivingEntity && entity.func_70089_S()) {
                Deque<AxisAlignedBB> trail = TRAILS.computeIfAbsent((LivingEntity) entity, key -> new ArrayDeque<>());
                trail.addFirst(entity.func_174813_aQ());
                // The newest box goes to the head; once past TRAIL_LENGTH the tail is dropped, so
                // a trail never holds more than 6 boxes.
                if (trail.size() > TRAIL_LENGTH) {
                    trail.removeLast();
                }
            }
        }
        // Entries failing func_70089_S are dropped, which stops their trail from drawing and
        // releases the map's reference to them.
        TRAILS.keySet().removeIf(entity -> !entity.func_70089_S());
    }

    @SubscribeEvent
    public static void onRenderWorldLast(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        if (TRAILS.isEmpty() || !isShowing(mc)) {
            return;
        }
        Vector3d camera = mc.field_71460_t.func_215316_n().func_216785_c();
        Matrix4f pose = event.getMatrixStack().func_227866_c_().func_227870_a_();
        IRenderTypeBuffer.Impl buffers = mc.func_228019_au_().func_228487_b_();
        IVertexBuilder builder = buffers.getBuffer(GHOST_TYPE);
        for (Deque<AxisAlignedBB> trail : TRAILS.values()) {
            // Iteration runs head first, so age 0 is the newest box and the last one reached is
            // the oldest.
            int age = 0;
            for (AxisAlignedBB box : trail) {
                // For example, with 6 boxes the newest gets 0.35 and the oldest 0.35 / 6.
                renderBox(builder, pose, box, camera, MAX_ALPHA * (TRAIL_LENGTH - age) / TRAIL_LENGTH);
                age++;
            }
        }
        buffers.func_228461_a_();
    }

    /**
     * Emits 6 faces of 4 corners, 24 vertices per box, each corner index picking min or max per
     * axis from its bits; corner 5 (bits 0 and 2) is max x, min y, max z.
     */
    private static void renderBox(IVertexBuilder builder, Matrix4f pose, AxisAlignedBB box, Vector3d camera, float alpha) {
        for (int[] face : FACES) {
            for (int corner : face) {
                float x = (float) (((corner & 1) != 0 ? box.field_72336_d : box.field_72340_a) - camera.field_72450_a);
                float y = (float) (((corner & 2) != 0 ? box.field_72337_e : box.field_72338_b) - camera.field_72448_b);
                float z = (float) (((corner & 4) != 0 ? box.field_72334_f : box.field_72339_c) - camera.field_72449_c);
                builder.func_227888_a_(pose, x, y, z).func_227885_a_(GHOST_R, GHOST_G, GHOST_B, alpha).func_181675_d();
            }
        }
    }
}
