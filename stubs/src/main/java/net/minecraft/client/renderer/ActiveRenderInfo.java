// Stand-in for Minecraft's ActiveRenderInfo: the camera at an entity's eyes, looking along its yaw and pitch.
package net.minecraft.client.renderer;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;

public class ActiveRenderInfo {
    private Vector3d position = new Vector3d(0.0D, 0.0D, 0.0D);
    private Vector3f look = new Vector3f(0.0F, 0.0F, 1.0F);
    private Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);
    float xRot;
    float yRot;

    /** Yaw 0 looks to +z, pitch 90 looks down; up is the look's perpendicular toward +y. */
    void setup(Entity entity, float partialTicks) {
        position = entity.func_174824_e(partialTicks);
        xRot = entity.field_70125_A;
        yRot = entity.field_70177_z;
        float pitch = (float) Math.toRadians(xRot);
        float yaw = (float) Math.toRadians(yRot);
        float sinYaw = (float) Math.sin(yaw);
        float cosYaw = (float) Math.cos(yaw);
        float sinPitch = (float) Math.sin(pitch);
        float cosPitch = (float) Math.cos(pitch);
        look = new Vector3f(-sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
        up = new Vector3f(-sinYaw * sinPitch, cosPitch, cosYaw * sinPitch);
    }

    public Vector3d func_216785_c() {
        return position;
    }

    public Vector3f func_227996_l_() {
        return look;
    }

    public Vector3f func_227997_m_() {
        return up;
    }
}
