// Stand-in for the stand mod's GoldExperienceRenderer: Gold Experience's model and texture.
package com.github.standobyte.jojo.client.render.entity.renderer.stand;

import com.github.standobyte.jojo.client.render.entity.model.stand.GoldExperienceModel;
import com.github.standobyte.jojo.entity.stand.stands.GoldExperienceEntity;

import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.ResourceLocation;

public class GoldExperienceRenderer extends StandEntityRenderer<GoldExperienceEntity, GoldExperienceModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("jojo", "textures/entity/stand/gold_experience.png");

    public GoldExperienceRenderer(EntityRendererManager renderManager) {
        super(renderManager, new GoldExperienceModel(), TEXTURE, 0.0F);
    }
}
