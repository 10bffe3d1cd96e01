// Stand-in for Minecraft's RenderState: a named GL state set up before a batch and cleared after (through RenderSystem).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.util.ResourceLocation;

public class RenderState {
    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderState(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void func_228547_a_() {
        setupState.run();
    }

    public void func_228549_b_() {
        clearState.run();
    }

    public static class TransparencyState extends RenderState {
        public TransparencyState(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }

    public static class TextureState extends RenderState {
        public TextureState(ResourceLocation texture, boolean blur, boolean mipmap) {
            // Minecraft's also binds the texture and sets blur and mipmap; this only enables
            // texturing.
            super("texture " + texture, RenderSystem::enableTexture, () -> { });
        }
    }

    public static class CullState extends RenderState {
        public CullState(boolean enabled) {
            // Clearing always enables culling; Minecraft's does so only when the state disabled
            // it.
            super("cull " + enabled, enabled ? () -> { } : RenderSystem::disableCull, RenderSystem::enableCull);
        }
    }

    public static class TexturingState extends RenderState {
        public TexturingState(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }

    public static class PortalTexturingState extends TexturingState {
        public PortalTexturingState(int layer) {
            super("portal_texturing " + layer, () -> { }, () -> { });
        }
    }
}
