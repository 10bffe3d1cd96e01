// Stand-in for the stand mod's HumanoidStandModel: a humanoid stand's parts, posed by an animator or by its action poses.
package com.github.standobyte.jojo.client.render.entity.model.stand;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.client.render.entity.animnew.stand.IStandAnimator;
import com.github.standobyte.jojo.client.render.entity.animnew.stand.StandPoseData;
import com.github.standobyte.jojo.client.render.entity.pose.IModelPose;
import com.github.standobyte.jojo.client.render.entity.pose.ModelPose;
import com.github.standobyte.jojo.client.render.entity.pose.RotationAngle;
import com.github.standobyte.jojo.client.render.entity.pose.anim.PosedActionAnimation;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandPose;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.util.HandSide;

public class HumanoidStandModel<T extends StandEntity> extends EntityModel<T> {
    protected final ModelRenderer root;
    protected final ModelRenderer head;
    protected final ModelRenderer torso;
    protected final ModelRenderer leftArm;
    protected final ModelRenderer leftForeArm;
    protected final ModelRenderer rightArm;
    protected final ModelRenderer rightForeArm;
    protected final ModelRenderer leftLeg;
    protected final ModelRenderer leftLowerLeg;
    protected final ModelRenderer rightLeg;
    protected final ModelRenderer rightLowerLeg;
    private final Map<String, ModelRenderer> namedParts = new HashMap<>();
    protected final Map<StandPose, PosedActionAnimation<T>> actionAnim = new HashMap<>();
    protected final ModelPose<T> idlePose;
    /** The stand-in loads no gecko animation files: no default animator, so the action poses pose the model. */
    protected Supplier<IStandAnimator> getDefaultGeckoAnimator = () -> null;
    private Supplier<IStandAnimator> animatorSupplier = getDefaultGeckoAnimator;
    private float xRotation;

    public HumanoidStandModel() {
        root = part("root", null, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        torso = part("torso", root, 0, 0, 0, -4, 0, -2, 8, 12, 4);
        head = part("head", torso, 0, 0, 0, -4, -8, -4, 8, 8, 8);
        rightArm = part("rightArm", torso, -5, 2, 0, -3, -2, -2, 4, 6, 4);
        rightForeArm = part("rightForeArm", rightArm, -1, 4, 0, -2, 0, -2, 4, 6, 4);
        leftArm = part("leftArm", torso, 5, 2, 0, -1, -2, -2, 4, 6, 4);
        leftForeArm = part("leftForeArm", leftArm, 1, 4, 0, -2, 0, -2, 4, 6, 4);
        rightLeg = part("rightLeg", root, -1.9F, 12, 0, -2, 0, -2, 4, 6, 4);
        rightLowerLeg = part("rightLowerLeg", rightLeg, 0, 6, 0, -2, 0, -2, 4, 6, 4);
        leftLeg = part("leftLeg", root, 1.9F, 12, 0, -2, 0, -2, 4, 6, 4);
        leftLowerLeg = part("leftLowerLeg", leftLeg, 0, 6, 0, -2, 0, -2, 4, 6, 4);
        idlePose = new ModelPose<>(
                RotationAngle.blockbenchRotationAngle(rightArm, -10, 0, 5),
                RotationAngle.blockbenchRotationAngle(leftArm, -10, 0, -5));
        initActionPoses();
    }

    private ModelRenderer part(String name, ModelRenderer parent, float x, float y, float z, float bx, float by, float bz,
            float w, float h, float d) {
        ModelRenderer part = new ModelRenderer(this);
        part.func_78793_a(x, y, z);
        if (w > 0) {
            part.func_228300_a_(bx, by, bz, w, h, d);
        }
        if (parent != null) {
            parent.func_78792_a(part);
        }
        namedParts.put(name, part);
        return part;
    }

    /** The poses of the stand's actions, by stand pose. */
    protected void initActionPoses() {
        ModelPose<T> punch = new ModelPose<>(
                RotationAngle.blockbenchRotationAngle(rightArm, -90, 0, 0),
                RotationAngle.blockbenchRotationAngle(torso, 0, -15, 0));
        ModelPose<T> windup = new ModelPose<>(
                RotationAngle.blockbenchRotationAngle(rightArm, 30, 0, 0),
                RotationAngle.blockbenchRotationAngle(torso, 0, 20, 0));
        actionAnim.put(StandPose.LIGHT_ATTACK, new PosedActionAnimation.Builder<T>()
                .addPose(StandEntityAction.Phase.PERFORM, punch).build(idlePose));
        PosedActionAnimation<T> heavy = new PosedActionAnimation.Builder<T>()
                .addPose(StandEntityAction.Phase.WINDUP, windup)
                .addPose(StandEntityAction.Phase.PERFORM, punch).build(idlePose);
        actionAnim.put(StandPose.HEAVY_ATTACK, heavy);
        actionAnim.put(StandPose.HEAVY_ATTACK_FINISHER, heavy);
        actionAnim.put(StandPose.BARRAGE, new PosedActionAnimation.Builder<T>()
                .addPose(StandEntityAction.Phase.PERFORM, new ModelPose<>(
                        RotationAngle.blockbenchRotationAngle(rightArm, -90, 0, 0),
                        RotationAngle.blockbenchRotationAngle(leftArm, -90, 0, 0))).build(idlePose));
    }

    public ModelRenderer getModelPart(String name) {
        return namedParts.get(name);
    }

    public void setAnimatorSupplier(Supplier<IStandAnimator> animatorSupplier) {
        this.animatorSupplier = animatorSupplier;
    }

    /** setupAnim: the stand's pose, task phase and its completion between ticks. */
    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        float partialTick = ageInTicks - entity.field_70173_aa;
        poseStand(entity, new StandPoseData(entity.getStandPose(), entity.getCurrentTaskPhase().orElse(null),
                entity.getCurrentTaskPhaseCompletion(partialTick)), ageInTicks, netHeadYaw, headPitch);
    }

    /** The animator poses the model if it can; else the action's poses for its phase, or idle with the head following the look. */
    public void poseStand(T entity, StandPoseData pose, float ticks, float yRotOffsetDeg, float xRotDeg) {
        xRotation = (float) Math.toRadians(xRotDeg);
        IStandAnimator animator = animatorSupplier.get();
        if (animator != null && animator.poseStand(entity, this, pose, ticks, yRotOffsetDeg, xRotDeg)) {
            return;
        }
        for (ModelRenderer part : namedParts.values()) {
            part.field_78795_f = part.field_78796_g = part.field_78808_h = 0.0F;
        }
        PosedActionAnimation<T> anim = pose != null ? actionAnim.get(pose.standPose) : null;
        HandSide side = entity.func_184591_cq();
        if (anim != null) {
            anim.animate(pose.phase, pose.phaseCompletion, entity, ticks, yRotOffsetDeg, xRotDeg, side);
        } else {
            idlePose.poseModel(0.0F, entity, ticks, yRotOffsetDeg, xRotDeg, side);
            head.field_78796_g = (float) Math.toRadians(yRotOffsetDeg);
            applyXRotation();
        }
    }

    /** Tilts the head by the look's pitch given to poseStand. */
    protected void applyXRotation() {
        head.field_78795_f += xRotation;
    }

    /** translateToHand: from the root's space to the hand of that side. */
    public void func_225599_a_(HandSide side, MatrixStack matrixStack) {
        torso.func_228307_a_(matrixStack);
        (side == HandSide.RIGHT ? rightArm : leftArm).func_228307_a_(matrixStack);
        (side == HandSide.RIGHT ? rightForeArm : leftForeArm).func_228307_a_(matrixStack);
    }

    /** renderToBuffer */
    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder builder, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        root.func_228309_a_(matrixStack, builder, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
