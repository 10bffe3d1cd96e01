// Stand-in for Minecraft's IVertexBuilder: the vertex calls the mod chains (position, colour, uv, end).
package com.mojang.blaze3d.vertex;

import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector4f;

public interface IVertexBuilder {
    IVertexBuilder func_225582_a_(double x, double y, double z);

    IVertexBuilder func_225586_a_(int r, int g, int b, int a);

    void func_181675_d();

    /** Texture coordinates: the stand-in draws nothing, so they are not kept. */
    default IVertexBuilder func_225583_a_(float u, float v) {
        return this;
    }

    default IVertexBuilder func_227885_a_(float r, float g, float b, float a) {
        return func_225586_a_((int) (r * 255.0F), (int) (g * 255.0F), (int) (b * 255.0F), (int) (a * 255.0F));
    }

    default IVertexBuilder func_227888_a_(Matrix4f pose, float x, float y, float z) {
        Vector4f v = new Vector4f(x, y, z, 1.0F);
        v.func_229372_a_(pose);
        return func_225582_a_(v.func_195910_a(), v.func_195913_b(), v.func_195914_c());
    }
}
