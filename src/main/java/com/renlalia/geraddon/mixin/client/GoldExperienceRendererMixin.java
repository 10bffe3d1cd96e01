/*
 * Adds a GoldExperienceBeetleArrowLayer to each Gold Experience renderer by injecting at the end
 * of its constructor.
 */
package com.renlalia.geraddon.mixin.client;

import com.github.standobyte.jojo.client.render.entity.model.stand.GoldExperienceModel;
import com.github.standobyte.jojo.client.render.entity.renderer.stand.GoldExperienceRenderer;
import com.github.standobyte.jojo.client.render.entity.renderer.stand.StandEntityRenderer;
import com.github.standobyte.jojo.entity.stand.stands.GoldExperienceEntity;
import com.renlalia.geraddon.client.render.layer.GoldExperienceBeetleArrowLayer;

import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GoldExperienceRenderer.class)
public abstract class GoldExperienceRendererMixin
        extends StandEntityRenderer<GoldExperienceEntity, GoldExperienceModel> {
    /**
     * Present only so the mixin can extend StandEntityRenderer; mixin classes are not
     * instantiated.
     */
    private GoldExperienceRendererMixin(EntityRendererManager renderManager, GoldExperienceModel model,
            ResourceLocation texture, float shadowSize) {
        super(renderManager, model, texture, shadowSize);
    }

    /**
     * Runs at TAIL, after the renderer's own constructor finishes; the handler takes the target
     * constructor's EntityRendererManager parameter plus CallbackInfo.
     */
    @Inject(method = "<init>", at = @At("TAIL"), remap = false)
    private void geraddon$addBeetleArrowLayer(EntityRendererManager renderManager, CallbackInfo ci) {
        // The (Object) cast is needed because the mixin type cannot be cast straight to
        // GoldExperienceRenderer; at runtime this is the renderer itself.
        func_177094_a(new GoldExperienceBeetleArrowLayer((GoldExperienceRenderer) (Object) this));
    }
}
