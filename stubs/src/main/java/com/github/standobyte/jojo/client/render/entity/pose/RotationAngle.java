// Stand-in for the stand mod's RotationAngle: one model part's rotation in a pose.
package com.github.standobyte.jojo.client.render.entity.pose;

import net.minecraft.client.renderer.model.ModelRenderer;

public class RotationAngle {
    public final ModelRenderer modelRenderer;
    public final float angleX;
    public final float angleY;
    public final float angleZ;

    public RotationAngle(ModelRenderer modelRenderer, float angleX, float angleY, float angleZ) {
        this.modelRenderer = modelRenderer;
        this.angleX = angleX;
        this.angleY = angleY;
        this.angleZ = angleZ;
    }

    /** From the degrees Blockbench shows to the part's radians. */
    public static RotationAngle blockbenchRotationAngle(ModelRenderer modelRenderer, float xDeg, float yDeg, float zDeg) {
        return new RotationAngle(modelRenderer, (float) Math.toRadians(xDeg), (float) Math.toRadians(yDeg), (float) Math.toRadians(zDeg));
    }
}
