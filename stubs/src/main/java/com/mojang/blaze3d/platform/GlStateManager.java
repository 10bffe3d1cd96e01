// Stand-in for Minecraft's GlStateManager: only the blend factors the mod names.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    private GlStateManager() {
    }

    public enum SourceFactor { ONE, SRC_ALPHA }

    public enum DestFactor { ONE, ZERO, ONE_MINUS_SRC_ALPHA }
}
