// Stand-in for the stand mod's StandEntityRenderer: draws a stand's model with its texture, for stand users only.
package com.github.standobyte.jojo.client.render.entity.renderer.stand;

import com.github.standobyte.jojo.client.ClientUtil;
import com.github.standobyte.jojo.client.render.entity.model.stand.HumanoidStandModel;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.util.ResourceLocation;

public class StandEntityRenderer<T extends StandEntity, M extends HumanoidStandModel<T>> extends LivingRenderer<T, M> {
    private final ResourceLocation texture;

    public StandEntityRenderer(EntityRendererManager renderManager, M model, ResourceLocation texture, float shadowSize) {
        super(renderManager, model, shadowSize);
        this.texture = texture;
    }

    @Override
    public ResourceLocation func_110775_a(T entity) {
        return texture;
    }

    @Override
    public void func_225623_a_(T entity, float yaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffers, int packedLight) {
        if (entity.isVisibleForAll() || ClientUtil.canSeeStands()) {
            super.func_225623_a_(entity, yaw, partialTicks, matrixStack, buffers, packedLight);
        }
    }
}
