// Stand-in for Minecraft's LivingRenderer: poses and draws the model with the entity's texture, then each layer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3f;

public abstract class LivingRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements IEntityRenderer<T, M> {
    protected M field_77045_g;
    protected final List<LayerRenderer<T, M>> field_177097_h = new ArrayList<>();

    /**
     * shadowRadius is dropped, unlike Minecraft, which stores it as the renderer's shadow radius.
     */
    public LivingRenderer(EntityRendererManager manager, M model, float shadowRadius) {
        super(manager);
        this.field_77045_g = model;
    }

    protected final boolean func_177094_a(LayerRenderer<T, M> layer) {
        return field_177097_h.add(layer);
    }

    @Override
    public M func_217764_d() {
        return field_77045_g;
    }

    /** Model space: facing the entity's yaw, flipped upside down and lifted 1.5 blocks (24 model pixels). */
    @Override
    public void func_225623_a_(T entity, float yaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffers, int packedLight) {
        matrixStack.func_227860_a_();
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0F - yaw));
        matrixStack.func_227862_a_(-1.0F, -1.0F, 1.0F);
        matrixStack.func_227861_a_(0.0D, -1.501D, 0.0D);
        float ageInTicks = entity.field_70173_aa + partialTicks;
        float headPitch = entity.field_70125_A;
        // Limb swing, limb amount and head yaw are fixed at zero and pitch is not interpolated,
        // where Minecraft derives them from the entity.
        field_77045_g.func_225597_a_(entity, 0.0F, 0.0F, ageInTicks, 0.0F, headPitch);
        field_77045_g.func_225598_a_(matrixStack, buffers.getBuffer(RenderType.entityTranslucent(func_110775_a(entity))), packedLight,
                OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);
        for (LayerRenderer<T, M> layer : field_177097_h) {
            layer.func_225628_a_(matrixStack, buffers, packedLight, entity, 0.0F, 0.0F, partialTicks, ageInTicks, 0.0F, headPitch);
        }
        matrixStack.func_227865_b_();
    }
}
