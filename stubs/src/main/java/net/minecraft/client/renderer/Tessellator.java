// Stand-in for Minecraft's Tessellator: one shared BufferBuilder; end() records the batch as "tessellator".
package net.minecraft.client.renderer;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();
    private final BufferBuilder builder = new BufferBuilder();

    public static Tessellator func_178181_a() {
        return INSTANCE;
    }

    public BufferBuilder func_178180_c() {
        return builder;
    }

    public void func_78381_a() {
        builder.draw("tessellator");
    }
}
