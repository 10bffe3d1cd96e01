// Stand-in for the stand mod's ModelPoseTransition: goes from one pose to another over its time, through an easing.
package com.github.standobyte.jojo.client.render.entity.pose;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.HandSide;

public class ModelPoseTransition<T extends Entity> implements IModelPose<T> {
    private static final float[] REST = new float[3];
    private final Map<ModelRenderer, float[]> from;
    private final Map<ModelRenderer, float[]> to;
    private UnaryOperator<Float> easing = t -> t;

    /** Both poses are ModelPoses; a part missing from one is at rest (no rotation) there. */
    public ModelPoseTransition(IModelPose<T> pose1, IModelPose<T> pose2) {
        this.from = angles((ModelPose<T>) pose1);
        this.to = angles((ModelPose<T>) pose2);
    }

    private static Map<ModelRenderer, float[]> angles(ModelPose<?> pose) {
        Map<ModelRenderer, float[]> angles = new LinkedHashMap<>();
        for (RotationAngle angle : pose.rotations) {
            angles.put(angle.modelRenderer, new float[] {angle.angleX, angle.angleY, angle.angleZ});
        }
        return angles;
    }

    public ModelPoseTransition<T> setEasing(UnaryOperator<Float> easing) {
        this.easing = easing;
        return this;
    }

    @Override
    public void poseModel(float time, T entity, float ticks, float yRotOffsetDeg, float xRotDeg, HandSide side) {
        float t = easing.apply(Math.max(0.0F, Math.min(1.0F, time)));
        Map<ModelRenderer, float[]> parts = new LinkedHashMap<>(from);
        parts.putAll(to);
        for (ModelRenderer part : parts.keySet()) {
            float[] a = from.getOrDefault(part, REST);
            float[] b = to.getOrDefault(part, REST);
            part.field_78795_f = a[0] + (b[0] - a[0]) * t;
            part.field_78796_g = a[1] + (b[1] - a[1]) * t;
            part.field_78808_h = a[2] + (b[2] - a[2]) * t;
        }
    }
}
