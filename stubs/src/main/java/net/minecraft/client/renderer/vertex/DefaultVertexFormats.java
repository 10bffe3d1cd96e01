// Stand-in for Minecraft's DefaultVertexFormats: the layouts the mod draws with (position; position, colour; position, colour, uv).
package net.minecraft.client.renderer.vertex;

public final class DefaultVertexFormats {
    public static final VertexFormat field_181705_e = new VertexFormat();
    public static final VertexFormat field_181706_f = new VertexFormat();
    public static final VertexFormat field_181709_i = new VertexFormat();

    private DefaultVertexFormats() {
    }
}
