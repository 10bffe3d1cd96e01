// Stand-in for Minecraft's OverlayTexture: the packed "no overlay" coordinate (u 0, v 10).
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int field_229196_a_ = 10 << 16;

    private OverlayTexture() {
    }
}
