// Stand-in for Minecraft's BufferBuilder: records the vertices written (position after the pose, colour) and draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.client.renderer.vertex.VertexFormat;

public class BufferBuilder implements IVertexBuilder {
    /** Every batch drawn since the current frame began (the frame clears it). */
    public static final List<Drawn> DRAWN = new ArrayList<>();
    private float[] data = new float[7 * 64];
    private int count;
    private final float[] vertex = {0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 1.0F};

    public void func_181668_a(int mode, VertexFormat format) {
        count = 0;
    }

    @Override
    public IVertexBuilder func_225582_a_(double x, double y, double z) {
        vertex[0] = (float) x;
        vertex[1] = (float) y;
        vertex[2] = (float) z;
        return this;
    }

    @Override
    public IVertexBuilder func_225586_a_(int r, int g, int b, int a) {
        vertex[3] = r / 255.0F;
        vertex[4] = g / 255.0F;
        vertex[5] = b / 255.0F;
        vertex[6] = a / 255.0F;
        return this;
    }

    @Override
    public void func_181675_d() {
        if ((count + 1) * 7 > data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        System.arraycopy(vertex, 0, data, count * 7, 7);
        count++;
    }

    int vertexCount() {
        return count;
    }

    /** Ends the batch: records what was written under that render type name with the current state. */
    void draw(String type) {
        if (count > 0) {
            DRAWN.add(new Drawn(type, RenderSystem.state(), Arrays.copyOf(data, count * 7)));
        }
        count = 0;
    }

    /** One recorded batch: x, y, z, r, g, b, a (colour 0..1) per vertex. */
    public static final class Drawn {
        public final String type;
        public final String state;
        public final float[] vertices;

        Drawn(String type, String state, float[] vertices) {
            this.type = type;
            this.state = state;
            this.vertices = vertices;
        }

        public int vertexCount() {
            return vertices.length / 7;
        }
    }
}
