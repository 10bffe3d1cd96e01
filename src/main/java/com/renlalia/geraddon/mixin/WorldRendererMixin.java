/*
 * Lets the return-to-zero visuals take over parts of client world rendering. The vanilla sky pass
 * is skipped whenever RtzCosmicSkyRenderer reports it has handled the sky, clouds are hidden while
 * the cosmic sky state is visible, and five block render layers are hidden while DomainClientState
 * asks for it or the cosmic sky is visible.
 */
package com.renlalia.geraddon.mixin;

import com.renlalia.geraddon.vfx.domain.DomainClientState;
import com.renlalia.geraddon.vfx.returntozero.RtzCosmicSkyClientState;
import com.renlalia.geraddon.vfx.returntozero.RtzCosmicSkyRenderer;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.WorldRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WorldRenderer.class)
public abstract class WorldRendererMixin {
    @Inject(method = "renderSky",
            at = @At("HEAD"),
            cancellable = true)
    private void ger$renderRtzCosmicSky(MatrixStack matrixStack, float partialTicks, CallbackInfo ci) {
        // Only a true result from RtzCosmicSkyRenderer.render cancels the vanilla sky; false lets
        // it render as usual.
        if (!RtzCosmicSkyRenderer.render(matrixStack, partialTicks)) {
            return;
        }
        ci.cancel();
    }

    @Inject(method = "renderClouds",
            at = @At("HEAD"),
            cancellable = true)
    private void ger$hideCloudsDuringRtzSky(MatrixStack matrixStack, float partialTicks,
                                            double camX, double camY, double camZ, CallbackInfo ci) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null) return;

        // Alpha at or below 0.001 counts as invisible, so clouds render normally; the state is
        // sampled at game time plus partial ticks.
        if (RtzCosmicSkyClientState.getState(mc.field_71441_e.func_82737_E() + (double) partialTicks).alpha <= 0.001F) {
            return;
        }

        ci.cancel();
    }

    @Inject(method = "renderChunkLayer",
            at = @At("HEAD"),
            cancellable = true)
    private void ger$hideBlockLayersDuringRtz(RenderType renderType, MatrixStack matrixStack,
                                              double camX, double camY, double camZ, CallbackInfo ci) {
        if (!ger$isRtzHidingBlocksActive()) {
            return;
        }
        // Only these block layers are skipped; any other render type still draws during the
        // effect.
        if (renderType != RenderType.func_228639_c_() &&
                renderType != RenderType.func_228645_f_() &&
                renderType != RenderType.func_228643_e_() &&
                renderType != RenderType.func_228641_d_() &&
                renderType != RenderType.func_241715_r_()) {
            return;
        }
        ci.cancel();
    }

    private static boolean ger$isRtzHidingBlocksActive() {
        if (DomainClientState.shouldHideBlocksForRtz()) {
            return true;
        }
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null) {
            return false;
        }
        // This check samples the sky state at whole game ticks, without partial ticks, using the
        // same 0.001 alpha threshold.
        return RtzCosmicSkyClientState.getState(mc.field_71441_e.func_82737_E()).alpha > 0.001F;
    }
}
