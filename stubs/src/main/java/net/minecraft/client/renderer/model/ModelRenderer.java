// Stand-in for Minecraft's ModelRenderer: a model part (boxes, pivot, rotation, children) that writes its boxes' vertices.
package net.minecraft.client.renderer.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;

public class ModelRenderer {
    /** Pivot x, y, z (model pixels) and rotation x, y, z (radians). */
    public float field_78800_c, field_78797_d, field_78798_e;
    public float field_78795_f, field_78796_g, field_78808_h;
    public boolean field_78806_j = true;
    private final List<float[]> boxes = new ArrayList<>();
    private final List<ModelRenderer> children = new ArrayList<>();

    /**
     * The model is ignored, where Minecraft takes its texture size from it.
     */
    public ModelRenderer(EntityModel<?> model) {
    }

    public void func_78793_a(float x, float y, float z) {
        field_78800_c = x;
        field_78797_d = y;
        field_78798_e = z;
    }

    public void func_78792_a(ModelRenderer child) {
        children.add(child);
    }

    /** A box from (x, y, z), w by h by d model pixels. */
    public ModelRenderer func_228300_a_(float x, float y, float z, float w, float h, float d) {
        // Only the corners are kept, in blocks; no texture offset or mirroring is stored, unlike
        // Minecraft's box.
        boxes.add(new float[] {x / 16.0F, y / 16.0F, z / 16.0F, (x + w) / 16.0F, (y + h) / 16.0F, (z + d) / 16.0F});
        return this;
    }

    public void func_228307_a_(MatrixStack matrixStack) {
        matrixStack.func_227861_a_(field_78800_c / 16.0F, field_78797_d / 16.0F, field_78798_e / 16.0F);
        if (field_78808_h != 0.0F) {
            matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_((float) Math.toDegrees(field_78808_h)));
        }
        if (field_78796_g != 0.0F) {
            matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_((float) Math.toDegrees(field_78796_g)));
        }
        if (field_78795_f != 0.0F) {
            matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_((float) Math.toDegrees(field_78795_f)));
        }
    }

    /** Writes the six faces (four corners each) of every box, then the children, under this part's pivot and rotation. */
    public void func_228309_a_(MatrixStack matrixStack, IVertexBuilder builder, int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        if (!field_78806_j) {
            return;
        }
        matrixStack.func_227860_a_();
        func_228307_a_(matrixStack);
        Matrix4f pose = matrixStack.func_227866_c_().func_227870_a_();
        for (float[] b : boxes) {
            float[][] faces = {
                {b[0], b[1], b[2], b[3], b[1], b[2], b[3], b[4], b[2], b[0], b[4], b[2]},
                {b[0], b[1], b[5], b[0], b[4], b[5], b[3], b[4], b[5], b[3], b[1], b[5]},
                {b[0], b[1], b[2], b[0], b[4], b[2], b[0], b[4], b[5], b[0], b[1], b[5]},
                {b[3], b[1], b[2], b[3], b[1], b[5], b[3], b[4], b[5], b[3], b[4], b[2]},
                {b[0], b[1], b[2], b[0], b[1], b[5], b[3], b[1], b[5], b[3], b[1], b[2]},
                {b[0], b[4], b[2], b[3], b[4], b[2], b[3], b[4], b[5], b[0], b[4], b[5]}};
            for (float[] face : faces) {
                for (int i = 0; i < 12; i += 3) {
                    // Each vertex gets only position and colour: packedLight and packedOverlay are
                    // ignored and no uv or normal is written, unlike Minecraft, which writes all
                    // of them.
                    builder.func_227888_a_(pose, face[i], face[i + 1], face[i + 2]).func_227885_a_(red, green, blue, alpha).func_181675_d();
                }
            }
        }
        for (ModelRenderer child : children) {
            child.func_228309_a_(matrixStack, builder, packedLight, packedOverlay, red, green, blue, alpha);
        }
        matrixStack.func_227865_b_();
    }
}
