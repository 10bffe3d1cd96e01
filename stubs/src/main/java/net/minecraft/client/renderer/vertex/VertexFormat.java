// Stand-in for Minecraft's VertexFormat: names a vertex layout (the recorder keeps position and colour whatever it is).
package net.minecraft.client.renderer.vertex;

public class VertexFormat {
    VertexFormat() {
    }
}
