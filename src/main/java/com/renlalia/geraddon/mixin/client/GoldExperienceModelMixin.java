/*
 * Adds an evolution animation to the Gold Experience stand model. initActionPoses registers an
 * action animation under InitStandPose.EVOLUTION. Its perform phase is one composite pose built
 * from four fixed poses and driven by elapsed ticks. poseStand detects that stand pose and renders
 * it while the animator supplier is swapped for one that returns null. The default gecko supplier
 * is put back afterwards, even if rendering throws. The composite picks smoothstep, cubic ease-out
 * or no-easing transitions depending on how far the action has run.
 */
package com.renlalia.geraddon.mixin.client;

import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.client.render.entity.animnew.stand.IStandAnimator;
import com.github.standobyte.jojo.client.render.entity.animnew.stand.StandPoseData;
import com.github.standobyte.jojo.client.render.entity.model.stand.GoldExperienceModel;
import com.github.standobyte.jojo.client.render.entity.model.stand.HumanoidStandModel;
import com.github.standobyte.jojo.client.render.entity.pose.IModelPose;
import com.github.standobyte.jojo.client.render.entity.pose.ModelPose;
import com.github.standobyte.jojo.client.render.entity.pose.ModelPoseTransition;
import com.github.standobyte.jojo.client.render.entity.pose.RotationAngle;
import com.github.standobyte.jojo.client.render.entity.pose.anim.PosedActionAnimation;
import com.github.standobyte.jojo.entity.stand.stands.GoldExperienceEntity;
import com.renlalia.geraddon.init.InitStandPose;

import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.util.HandSide;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(GoldExperienceModel.class)
public abstract class GoldExperienceModelMixin extends HumanoidStandModel<GoldExperienceEntity> {
    /**
     * Mixin classes are never instantiated themselves; this constructor only lets the class extend
     * HumanoidStandModel and compile.
     */
    protected GoldExperienceModelMixin() {
    }

    @Override
    protected void initActionPoses() {
        // Calling super first keeps the base registrations, and a put under the same key below
        // would replace any entry the base made for EVOLUTION.
        super.initActionPoses();

        // Evolution Animations

        ModelPose<GoldExperienceEntity> evolutionPose1 = new ModelPose<>(
                RotationAngle.blockbenchRotationAngle(this.root, 0F, 0.0F, 0.0F),
                RotationAngle.blockbenchRotationAngle(head, 15F, -25F, 0F),
                RotationAngle.blockbenchRotationAngle(rightArm, 150F, 0F, 0F),
                RotationAngle.blockbenchRotationAngle(leftArm, 0F, 0F, -12.5F),
                RotationAngle.blockbenchRotationAngle(leftForeArm, 22.5F, 0F, 0F),
                RotationAngle.blockbenchRotationAngle(rightLeg, 19.8423F, -2.5587F, 7.0524F),
                RotationAngle.blockbenchRotationAngle(rightLowerLeg, -40F, 0F, 0F),
                RotationAngle.blockbenchRotationAngle(leftLeg, 0F, 0F, -7.5F),
                RotationAngle.blockbenchRotationAngle(leftLowerLeg, -27.5F, 0F, 0F));

        // Differs from evolutionPose1 only by small offsets on the root, left arm and both legs;
        // the composite eases between the two at the start and end of its opening hold.
        ModelPose<GoldExperienceEntity> evolutionPose1Alt = new ModelPose<>(
                RotationAngle.blockbenchRotationAngle(this.root, 2.5F, 0.0F, 0.0F),
                RotationAngle.blockbenchRotationAngle(head, 15F, -25F, 0F),
                RotationAngle.blockbenchRotationAngle(rightArm, 150F, 0F, 0F),
                RotationAngle.blockbenchRotationAngle(leftArm, -7.5F, 0F, -12.5F),
                RotationAngle.blockbenchRotationAngle(leftForeArm, 22.5F, 0F, 0F),
                RotationAngle.blockbenchRotationAngle(rightLeg, 12.3423F, -2.5587F, 7.0524F),
                RotationAngle.blockbenchRotationAngle(rightLowerLeg, -40F, 0F, 0F),
                RotationAngle.blockbenchRotationAngle(leftLeg, -5F, 0F, -7.5F),
                RotationAngle.blockbenchRotationAngle(leftLowerLeg, -27.5F, 0F, 0F));

        ModelPose<GoldExperienceEntity> evolutionPose2 = new ModelPose<>(
                RotationAngle.blockbenchRotationAngle(this.root, -20F, 0.0F, 0.0F),
                RotationAngle.blockbenchRotationAngle(head, -17.5F, 2.5F, 0F),
                RotationAngle.blockbenchRotationAngle(torso, 0F, -2.5F, 0F),
                RotationAngle.blockbenchRotationAngle(rightArm, 69.2892F, -13.8344F, 5.8545F),
                RotationAngle.blockbenchRotationAngle(rightForeArm, 0F, -77.5F, -85F),
                RotationAngle.blockbenchRotationAngle(leftArm, 39.1915F, -16.2702F, -24.292F),
                RotationAngle.blockbenchRotationAngle(leftForeArm, 65F, 0F, 0F),
                RotationAngle.blockbenchRotationAngle(rightLeg, 64.8423F, -2.5587F, 7.0524F),
                RotationAngle.blockbenchRotationAngle(rightLowerLeg, -40F, 0F, 0F),
                RotationAngle.blockbenchRotationAngle(leftLeg, 32.5F, 0F, -7.5F),
                RotationAngle.blockbenchRotationAngle(leftLowerLeg, -27.5F, 0F, 0F));

        // Differs from evolutionPose2 by 2.5 degrees on the head, both arms, left forearm and
        // legs, and sets no torso rotation; alternating between the two produces the shake.
        ModelPose<GoldExperienceEntity> evolutionPose3 = new ModelPose<>(
                RotationAngle.blockbenchRotationAngle(this.root, -20F, 0.0F, 0.0F),
                RotationAngle.blockbenchRotationAngle(head, -15F, 2.5F, 0F),
                RotationAngle.blockbenchRotationAngle(rightArm, 66.7892F, -13.8344F, 5.8545F),
                RotationAngle.blockbenchRotationAngle(rightForeArm, 0F, -77.5F, -85F),
                RotationAngle.blockbenchRotationAngle(leftArm, 36.6915F, -16.2702F, -24.292F),
                RotationAngle.blockbenchRotationAngle(leftForeArm, 67.5F, 0F, 0F),
                RotationAngle.blockbenchRotationAngle(rightLeg, 67.3423F, -2.5587F, 7.0524F),
                RotationAngle.blockbenchRotationAngle(rightLowerLeg, -40F, 0F, 0F),
                RotationAngle.blockbenchRotationAngle(leftLeg, 30F, 0F, -7.5F),
                RotationAngle.blockbenchRotationAngle(leftLowerLeg, -27.5F, 0F, 0F));

        IModelPose<GoldExperienceEntity> performTransition = geraddon$evolutionPerformPose(
                evolutionPose1Alt,
                evolutionPose1,
                evolutionPose2,
                evolutionPose3);
        actionAnim.put(InitStandPose.EVOLUTION,
                new PosedActionAnimation.Builder<GoldExperienceEntity>()
                        .addPose(StandEntityAction.Phase.PERFORM, performTransition)
                        .build(idlePose));
    }

    @Override
    public void poseStand(GoldExperienceEntity entity,
            StandPoseData pose, float ticks, float yRotOffsetDeg,
            float xRotDeg) {
        if (geraddon$usesEvolutionPose(pose)) {
            // For the evolution pose, super.poseStand and then applyXRotation both run while the
            // supplier returns null, inside one swap-and-restore window.
            geraddon$withLegacyAnimator(() -> {
                super.poseStand(entity, pose, ticks, yRotOffsetDeg, xRotDeg);
                applyXRotation();
            });
        } else {
            super.poseStand(entity, pose, ticks, yRotOffsetDeg, xRotDeg);
        }
    }

    @Unique
    private boolean geraddon$usesEvolutionPose(StandPoseData pose) {
        // Compares by reference; a null pose data always takes the plain super path.
        return pose != null && pose.standPose == InitStandPose.EVOLUTION;
    }

    @Unique
    private IModelPose<GoldExperienceEntity> geraddon$evolutionPerformPose(
            IModelPose<GoldExperienceEntity> evolutionPose1Alt,
            IModelPose<GoldExperienceEntity> evolutionPose1,
            IModelPose<GoldExperienceEntity> evolutionPose2,
            IModelPose<GoldExperienceEntity> evolutionPose3) {
        // Enter and exit both use smoothstep, and the exit runs the same pair in reverse, so the
        // hold ends back on evolutionPose1Alt, where introTransition starts.
        ModelPoseTransition<GoldExperienceEntity> pose1EnterTransition = new ModelPoseTransition<>(evolutionPose1Alt,
                evolutionPose1)
                        .setEasing(this::geraddon$smoothstep);
        ModelPoseTransition<GoldExperienceEntity> pose1ExitTransition = new ModelPoseTransition<>(evolutionPose1,
                evolutionPose1Alt)
                        .setEasing(this::geraddon$smoothstep);
        // Cubic ease-out: fast at first, slow on arrival at evolutionPose2; at t = 0.5, u = 0.5
        // and the result is 1 - 0.125 = 0.875.
        ModelPoseTransition<GoldExperienceEntity> introTransition = new ModelPoseTransition<>(evolutionPose1Alt,
                evolutionPose2)
                        .setEasing((Float t) -> {
                            float u = 1.0F - t;
                            return 1.0F - (u * u * u);
                        });
        // No easing is set on the shake transitions, and each one starts at the pose the other
        // ends on, so the back-and-forth has no jumps.
        ModelPoseTransition<GoldExperienceEntity> shakeForward = new ModelPoseTransition<>(evolutionPose2, evolutionPose3);
        ModelPoseTransition<GoldExperienceEntity> shakeBackward = new ModelPoseTransition<>(evolutionPose3, evolutionPose2);

        // Stateless apart from the captured transitions: every call picks its sub-pose from time
        // alone, so any frame can be drawn without earlier frames.
        return new IModelPose<GoldExperienceEntity>() {
            @Override
            public void poseModel(float time, GoldExperienceEntity stand, float ticks, float yRotOffsetDeg, float xRotDeg,
                    HandSide side) {
                // A time of 1 maps to 300 ticks. From 0 to 4 ticks the pose eases into
                // evolutionPose1 and holds it until 17. From 17 to 20 it eases back to
                // evolutionPose1Alt, then from 20 to 22 it eases into evolutionPose2, and after
                // that it shakes.
                float elapsedTicks = time * 300f;
                float pose1SettleTicks = 4F;
                float pose1ExitStart = 17F;
                if (elapsedTicks <= 20F) {
                    if (elapsedTicks <= pose1SettleTicks) {
                        pose1EnterTransition.poseModel(elapsedTicks / pose1SettleTicks, stand, ticks, yRotOffsetDeg, xRotDeg,
                                side);
                    } else if (elapsedTicks >= pose1ExitStart) {
                        // At exactly 20 ticks the progress is (20 - 17) / 3 = 1, which lands on
                        // evolutionPose1Alt, so the intro that starts after 20 begins without a
                        // jump.
                        pose1ExitTransition.poseModel((elapsedTicks - pose1ExitStart) / 3F, stand, ticks, yRotOffsetDeg,
                                xRotDeg, side);
                    } else {
                        evolutionPose1.poseModel(1F, stand, ticks, yRotOffsetDeg, xRotDeg, side);
                    }
                    return;
                }
                if (elapsedTicks <= 22F) {
                    // At 22 ticks the progress reaches 1, which is evolutionPose2; the shake then
                    // starts at evolutionPose2 with progress near 0, so the two phases meet.
                    float introProgress = (elapsedTicks - 20F) / 2F;
                    introTransition.poseModel(introProgress, stand, ticks, yRotOffsetDeg, xRotDeg, side);
                    return;
                }
                // alternate between the two shake poses every tick
                float shakeTicks = elapsedTicks - 22F;
                // Example: elapsedTicks 25.4 gives shakeTicks 3.4, segment 3 (odd) and progress
                // 0.4, so shakeBackward is drawn 40% of the way from pose3 to pose2.
                int segment = (int) Math.floor(shakeTicks);
                float segmentProgress = shakeTicks - segment;
                if ((segment & 1) == 0) {
                    shakeForward.poseModel(segmentProgress, stand, ticks, yRotOffsetDeg, xRotDeg, side);
                } else {
                    shakeBackward.poseModel(segmentProgress, stand, ticks, yRotOffsetDeg, xRotDeg, side);
                }
            }

            // Returning this unchanged keeps the phase boundaries tied to the raw time value; the
            // inner transitions keep the easings set on them above.
            public IModelPose<GoldExperienceEntity> setEasing(UnaryOperator<Float> funcEasing) {
                // easing is ignored for this composite pose
                return this;
            }
        };
    }

    @Unique
    private Float geraddon$smoothstep(Float value) {
        // Clamps to [0, 1] before applying 3t² - 2t³, so out-of-range progress holds an end pose;
        // for example 0.25 gives 0.0625 × 2.5 = 0.15625.
        float t = Math.max(0F, Math.min(1F, value));
        return t * t * (3F - 2F * t);
    }

    @Unique
    private void geraddon$withLegacyAnimator(Runnable run) {
        // The value saved and restored is the default gecko supplier field. The finally block
        // restores it even if the run throws; without it the model would keep the null supplier
        // for later frames.
        Supplier<IStandAnimator> geckoSupplier = getDefaultGeckoAnimator;
        setAnimatorSupplier(() -> null);
        try {
            run.run();
        } finally {
            setAnimatorSupplier(geckoSupplier);
        }
    }
}
