/*
 * Draws a beetle stand arrow item in the Gold Experience stand's right hand while
 * isEvolutionActive holds. The render method places the item relative to the model, then blends
 * its offset and rotation between two fixed poses using pose2Progress. That progress stays at 1
 * (the second pose) except during the PERFORM phase of the evolution pose, where it eases from 0
 * to 1. The two lerp overloads do the blending, one for the double offsets and one for the float
 * angles.
 */
package com.renlalia.geraddon.client.render.layer;

import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.client.render.entity.model.stand.GoldExperienceModel;
import com.github.standobyte.jojo.entity.stand.stands.GoldExperienceEntity;
import com.github.standobyte.jojo.init.ModItems;
import com.renlalia.geraddon.action.evolution.GoldExperienceEvolutionItemHandler;
import com.renlalia.geraddon.init.InitStandPose;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.item.ItemStack;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.vector.Vector3f;

public class GoldExperienceBeetleArrowLayer extends LayerRenderer<GoldExperienceEntity, GoldExperienceModel> {
    /**
     * Built once when the class loads and reused on every frame.
     */
    private static final ItemStack BEETLE_ARROW = new ItemStack(ModItems.STAND_ARROW_BEETLE.get());

    /**
     * First pose, reached at progress 0: offsets first, then rotation angles.
     */
    private static final double ARROW_1_X = 0.0D;
    private static final double ARROW_1_Y = -0.60D;
    private static final double ARROW_1_Z = -0.35D;
    private static final float ARROW_1_ROT_X = 25.0F;
    private static final float ARROW_1_ROT_Y = 0.0F;
    private static final float ARROW_1_ROT_Z = -50.0F;
    /**
     * Second pose, reached at progress 1 and used whenever the stand is not in the evolution pose.
     */
    private static final double ARROW_2_X = 0.40D;
    private static final double ARROW_2_Y = 0.50D;
    private static final double ARROW_2_Z = 0.0D;
    private static final float ARROW_2_ROT_X = 50.0F;
    private static final float ARROW_2_ROT_Y = 20.0F;
    private static final float ARROW_2_ROT_Z = 90.0F;

    public GoldExperienceBeetleArrowLayer(IEntityRenderer<GoldExperienceEntity, GoldExperienceModel> renderer) {
        super(renderer);
    }

    @Override
    public void func_225628_a_(
            MatrixStack matrixStack,
            IRenderTypeBuffer buffer,
            int packedLight,
            GoldExperienceEntity stand,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ticks,
            float netHeadYaw,
            float headPitch
    ) {
        // When no evolution is active, nothing is drawn and the matrix stack is left untouched.
        if (!isEvolutionActive(stand)) return;

        matrixStack.func_227860_a_();
        GoldExperienceModel model = func_215332_c();
        ModelRenderer root = model.getModelPart("root");
        // The root part's step is applied only when the model has a part named root; otherwise
        // placement starts from the stack as passed in.
        if (root != null) {
            root.func_228307_a_(matrixStack);
        }
        model.func_225599_a_(HandSide.RIGHT, matrixStack);

        // Blend the arrow between its two held positions
        float pose2 = pose2Progress(stand, partialTick);
        // Example at pose2 0.5: the offsets become 0.2, -0.05 and -0.175, and the angles 37.5, 10
        // and 20.
        matrixStack.func_227861_a_(
                lerp(ARROW_1_X, ARROW_2_X, pose2),
                lerp(ARROW_1_Y, ARROW_2_Y, pose2),
                lerp(ARROW_1_Z, ARROW_2_Z, pose2)
        );
        // The three rotations follow the order of the ROT_X, ROT_Y and ROT_Z constants, each with
        // its own blended angle; changing this order changes the final orientation.
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(lerp(ARROW_1_ROT_X, ARROW_2_ROT_X, pose2)));
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(lerp(ARROW_1_ROT_Y, ARROW_2_ROT_Y, pose2)));
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(lerp(ARROW_1_ROT_Z, ARROW_2_ROT_Z, pose2)));
        matrixStack.func_227862_a_(0.55F, 0.55F, 0.55F);

        // The item is drawn with the layer's packed light and the default overlay, inside the
        // transforms built above.
        Minecraft.func_71410_x().func_175599_af().func_229110_a_(
                BEETLE_ARROW,
                ItemCameraTransforms.TransformType.NONE,
                packedLight,
                OverlayTexture.field_229196_a_,
                matrixStack,
                buffer
        );
        matrixStack.func_227865_b_();
    }

    private static boolean isEvolutionActive(GoldExperienceEntity stand) {
        // Because && binds tighter than ||, the cast runs only after instanceof succeeds; a null
        // stand gives false.
        return stand != null && (
                stand.getStandPose() == InitStandPose.EVOLUTION ||
                        stand instanceof GoldExperienceEvolutionItemHandler
                                && ((GoldExperienceEvolutionItemHandler) stand).hasBeetleArrow()
        );
    }

    // Ease-out transition from pose 1 to pose 2 between ticks 20 and 22 of the perform phase
    private static float pose2Progress(GoldExperienceEntity stand, float partialTick) {
        // Outside the evolution pose the arrow sits in the second pose, so a stand shown only
        // because hasBeetleArrow is true is drawn at pose 2.
        if (stand == null || stand.getStandPose() != InitStandPose.EVOLUTION) return 1.0F;
        // If there is no current phase, or it is not PERFORM, the result is also 1.
        return stand.getCurrentTaskPhase()
                .filter(phase -> phase == StandEntityAction.Phase.PERFORM)
                .map(phase -> {
                    // The phase completion fraction is scaled by 300 to get the elapsed count; for
                    // example, completion 0.07 gives 21.
                    float elapsed = stand.getCurrentTaskPhaseCompletion(partialTick) * 300.0F;
                    if (elapsed <= 20.0F) return 0.0F;
                    if (elapsed >= 22.0F) return 1.0F;
                    // Example: elapsed 21 gives t 0.5, inv 0.5 and a result of 1 - 0.125 = 0.875,
                    // so most of the motion happens early in the window; the result always stays
                    // between 0 and 1.
                    float t = (elapsed - 20.0F) / 2.0F;
                    float inv = 1.0F - t;
                    return 1.0F - inv * inv * inv;
                })
                .orElse(1.0F);
    }

    /**
     * No clamping of t is needed here, because pose2Progress only returns values from 0 to 1.
     */
    private static double lerp(double start, double end, float t) {
        return start + (end - start) * t;
    }

    /**
     * Float overload for the rotation angles, so the blended angles need no cast.
     */
    private static float lerp(float start, float end, float t) {
        return start + (end - start) * t;
    }
}
