// Stand-in for Minecraft's MatrixStack: a stack of pose matrices for rendering transforms.
package com.mojang.blaze3d.matrix;

import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Quaternion;

/**
 * Unlike Minecraft's MatrixStack, an entry keeps only the pose matrix: there is no normal matrix,
 * so scaling and rotating leave normals untouched.
 */
public class MatrixStack {
    private final Deque<Entry> stack = new ArrayDeque<>();

    public MatrixStack() {
        stack.push(new Entry(Matrix4f.func_226593_a_(1.0F, 1.0F, 1.0F)));
    }

    public void func_227861_a_(double x, double y, double z) {
        stack.peek().pose.func_226595_a_(Matrix4f.func_226599_b_((float) x, (float) y, (float) z));
    }

    public void func_227862_a_(float x, float y, float z) {
        stack.peek().pose.func_226595_a_(Matrix4f.func_226593_a_(x, y, z));
    }

    public void func_227863_a_(Quaternion q) {
        stack.peek().pose.func_226595_a_(new Matrix4f(q));
    }

    public void func_227860_a_() {
        stack.push(new Entry(stack.peek().pose.func_226601_d_()));
    }

    public void func_227865_b_() {
        stack.pop();
    }

    public Entry func_227866_c_() {
        return stack.peek();
    }

    public static final class Entry {
        private final Matrix4f pose;

        private Entry(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f func_227870_a_() {
            return pose;
        }
    }
}
