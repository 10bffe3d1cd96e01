/*
 * Client renderer for the GER stand entity, drawing it with the stand mod's humanoid model and a
 * single fixed texture.
 */
package com.renlalia.geraddon.client.render;

import com.github.standobyte.jojo.client.render.entity.model.stand.HumanoidStandModel;
import com.github.standobyte.jojo.client.render.entity.renderer.stand.StandEntityRenderer;
import com.renlalia.geraddon.entity.GoldExprienceRequiemEntity;

import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.ResourceLocation;

/**
 * The GER stand drawn as the stand mod's plain humanoid stand.
 */
public class GerRenderer extends StandEntityRenderer<GoldExprienceRequiemEntity, HumanoidStandModel<GoldExprienceRequiemEntity>> {
    /**
     * Looked up as assets/geraddon/textures/entity/stand/ger_stand.png, so the image file must
     * stay at that path.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("geraddon", "textures/entity/stand/ger_stand.png");

    public GerRenderer(EntityRendererManager renderManager) {
        super(renderManager, new HumanoidStandModel<>(), TEXTURE, 0.0F);
    }
}
