// Stand-in for Minecraft's ShaderUniform: a named uniform whose values are stored (and shown), not uploaded.
package net.minecraft.client.shader;

import java.util.Locale;

public class ShaderUniform {
    private final String name;
    float[] values;

    ShaderUniform(String name, float[] values) {
        this.name = name;
        this.values = values;
    }

    public void func_148090_a(float x) {
        set(x);
    }

    public void func_148087_a(float x, float y) {
        set(x, y);
    }

    /**
     * Minecraft keeps a fixed-size buffer set by the uniform's count; this stub grows the array
     * instead.
     */
    private void set(float... given) {
        if (values.length < given.length) {
            values = new float[given.length];
        }
        System.arraycopy(given, 0, values, 0, given.length);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('=');
        for (int i = 0; i < values.length; i++) {
            text.append(i == 0 ? "" : ",").append(String.format(Locale.ROOT, "%.2f", values[i]));
        }
        return text.toString();
    }
}
