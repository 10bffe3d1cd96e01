// Stand-in for Minecraft's IRenderTypeBuffer: a vertex buffer per render type; endBatch sets each type's state and records it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.IVertexBuilder;
import java.util.LinkedHashMap;
import java.util.Map;

public interface IRenderTypeBuffer {
    IVertexBuilder getBuffer(RenderType type);

    class Impl implements IRenderTypeBuffer {
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();

        Impl() {
        }

        @Override
        public IVertexBuilder getBuffer(RenderType type) {
            // Each type gets a new builder; Minecraft's Impl shares one builder among types
            // lacking a fixed buffer.
            return builders.computeIfAbsent(type, t -> new BufferBuilder());
        }

        public void func_228461_a_() {
            for (Map.Entry<RenderType, BufferBuilder> entry : builders.entrySet()) {
                if (entry.getValue().vertexCount() > 0) {
                    entry.getKey().func_228547_a_();
                    entry.getValue().draw(entry.getKey().name);
                    entry.getKey().func_228549_b_();
                }
            }
        }
    }
}
