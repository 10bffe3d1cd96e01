// Stand-in for Minecraft's WorldRenderer: one frame of the world (sky, chunk layers, entities, clouds, fog events, last-event), recorded.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;

public class WorldRenderer {
    /** What the last frame drew, read by GameRenderer's summary line; sky: drawn, skipped (a mixin cancelled it) or no-gl. */
    String sky;
    boolean clouds;
    int layers;
    int entities;
    final List<String> withoutRenderer = new ArrayList<>();
    final float[] fog = new float[4];
    boolean fogDensitySet;

    public void renderLevel(MatrixStack matrixStack, float partialTicks) {
        Minecraft mc = Minecraft.func_71410_x();
        ActiveRenderInfo camera = mc.field_71460_t.func_215316_n();
        Vector3d cam = camera.func_216785_c();
        sky = "skipped";
        clouds = false;
        layers = 0;
        entities = 0;
        withoutRenderer.clear();

        // Minecraft fires fog events from its fog setup with computed colours; here the starting
        // colour and density are fixed.
        EntityViewRenderEvent.FogColors colors = new EntityViewRenderEvent.FogColors(camera, partialTicks, 0.5F, 0.7F, 1.0F);
        MinecraftForge.EVENT_BUS.post(colors);
        EntityViewRenderEvent.FogDensity density = new EntityViewRenderEvent.FogDensity(camera, partialTicks, 0.1F);
        fogDensitySet = MinecraftForge.EVENT_BUS.post(density);
        fog[0] = colors.getRed();
        fog[1] = colors.getGreen();
        fog[2] = colors.getBlue();
        fog[3] = density.getDensity();

        // The sky is a GL pass (the mod draws it with its own GL program): without a GL context it does not run.
        if (RenderSystem.isGlReady()) {
            renderSky(matrixStack, partialTicks);
        } else {
            sky = "no-gl";
        }
        renderChunkLayer(RenderType.func_228639_c_(), matrixStack, cam.field_72450_a, cam.field_72448_b, cam.field_72449_c);
        renderChunkLayer(RenderType.func_228641_d_(), matrixStack, cam.field_72450_a, cam.field_72448_b, cam.field_72449_c);
        renderChunkLayer(RenderType.func_228643_e_(), matrixStack, cam.field_72450_a, cam.field_72448_b, cam.field_72449_c);
        renderEntities(mc, matrixStack, partialTicks, cam);
        renderChunkLayer(RenderType.func_228645_f_(), matrixStack, cam.field_72450_a, cam.field_72448_b, cam.field_72449_c);
        renderChunkLayer(RenderType.func_241715_r_(), matrixStack, cam.field_72450_a, cam.field_72448_b, cam.field_72449_c);
        renderClouds(matrixStack, partialTicks, cam.field_72450_a, cam.field_72448_b, cam.field_72449_c);
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(this, matrixStack, partialTicks, mc.field_71460_t.projection, System.nanoTime()));
    }

    /**
     * Only records the sky ran; Minecraft draws sky, sun, moon and stars.
     */
    private void renderSky(MatrixStack matrixStack, float partialTicks) {
        sky = "drawn";
    }

    private void renderClouds(MatrixStack matrixStack, float partialTicks, double camX, double camY, double camZ) {
        clouds = true;
    }

    /**
     * Only counts the layer; Minecraft draws the chunk geometry.
     */
    private void renderChunkLayer(RenderType type, MatrixStack matrixStack, double camX, double camY, double camZ) {
        layers++;
    }

    /** Every entity but the local player (first person), through its type's renderer, camera-relative, between last tick and this. */
    private void renderEntities(Minecraft mc, MatrixStack matrixStack, float partialTicks, Vector3d cam) {
        IRenderTypeBuffer.Impl buffers = mc.func_228019_au_().func_228487_b_();
        for (Entity entity : mc.field_71441_e.func_217416_b()) {
            // Always skips the local player and checks no frustum; Minecraft skips the camera
            // entity only in first person.
            if (entity.getId() == mc.field_71439_g.getId()) {
                continue;
            }
            EntityRenderer<? super Entity> renderer = mc.func_175598_ae().func_78713_a(entity);
            if (renderer == null) {
                withoutRenderer.add(entity.getId() + " " + entity.getType().getRegistryName());
                continue;
            }
            matrixStack.func_227860_a_();
            matrixStack.func_227861_a_(lerp(partialTicks, entity.field_70142_S, entity.func_226277_ct_()) - cam.field_72450_a,
                    lerp(partialTicks, entity.field_70137_T, entity.func_226278_cu_()) - cam.field_72448_b,
                    lerp(partialTicks, entity.field_70136_U, entity.func_226281_cx_()) - cam.field_72449_c);
            // Light is fixed at full brightness; Minecraft computes it from the entity's position.
            renderer.func_225623_a_(entity, entity.field_70177_z, partialTicks, matrixStack, buffers, 0xF000F0);
            matrixStack.func_227865_b_();
            entities++;
        }
        buffers.func_228461_a_();
    }

    private static double lerp(float t, double from, double to) {
        return from + (to - from) * t;
    }
}
