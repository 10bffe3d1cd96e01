// Stand-in for Minecraft's RenderType: a named composite of render states; the five chunk layers and the types the mods make.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.ResourceLocation;

public class RenderType extends RenderState {
    private static final RenderType SOLID = layer("solid");
    private static final RenderType CUTOUT_MIPPED = layer("cutout_mipped");
    private static final RenderType CUTOUT = layer("cutout");
    private static final RenderType TRANSLUCENT = layer("translucent");
    private static final RenderType TRIPWIRE = layer("tripwire");
    private static final RenderState.TransparencyState ENTITY_TRANSLUCENCY = new RenderState.TransparencyState("translucent_transparency",
            () -> {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
            }, RenderSystem::disableBlend);
    private static final Map<ResourceLocation, RenderType> ENTITY_TRANSLUCENT = new HashMap<>();

    private RenderType(String name, State state) {
        super(name, () -> state.states.forEach(RenderState::func_228547_a_), () -> state.states.forEach(RenderState::func_228549_b_));
    }

    public static RenderType func_228633_a_(String name, VertexFormat format, int mode, int bufferSize,
                                           boolean affectsCrumbling, boolean sortOnUpload, State state) {
        // Format, mode, buffer size, crumbling and sorting are ignored; Minecraft keeps them on
        // the type.
        return new RenderType(name, state);
    }

    private static RenderType layer(String name) {
        // Minecraft's chunk layers set shading, lightmap and block-atlas texture; these have no
        // states, so setup does nothing.
        return func_228633_a_(name, DefaultVertexFormats.field_181706_f, 7, 2097152, true, false, State.func_228694_a_().func_228728_a_(false));
    }

    public static RenderType func_228639_c_() {
        return SOLID;
    }

    public static RenderType func_228641_d_() {
        return CUTOUT_MIPPED;
    }

    public static RenderType func_228643_e_() {
        return CUTOUT;
    }

    public static RenderType func_228645_f_() {
        return TRANSLUCENT;
    }

    public static RenderType func_241715_r_() {
        return TRIPWIRE;
    }

    /** The render type entity models are drawn with: that texture, blended. */
    public static synchronized RenderType entityTranslucent(ResourceLocation texture) {
        // Minecraft's version also sets lighting, culling, lightmap, overlay and outline; this one
        // only blends and enables texturing.
        return ENTITY_TRANSLUCENT.computeIfAbsent(texture, t -> func_228633_a_("entity_translucent " + t, DefaultVertexFormats.field_181706_f,
                7, 256, true, true, State.func_228694_a_().func_228726_a_(ENTITY_TRANSLUCENCY)
                        .func_228724_a_(new RenderState.TextureState(t, false, false)).func_228728_a_(false)));
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class State {
        private final List<RenderState> states;

        private State(List<RenderState> states) {
            this.states = states;
        }

        public static Builder func_228694_a_() {
            return new Builder();
        }

        public static final class Builder {
            private final List<RenderState> states = new ArrayList<>();

            public Builder func_228726_a_(RenderState.TransparencyState state) {
                states.add(state);
                return this;
            }

            public Builder func_228724_a_(RenderState.TextureState state) {
                states.add(state);
                return this;
            }

            public Builder func_228714_a_(RenderState.CullState state) {
                states.add(state);
                return this;
            }

            public Builder func_228725_a_(RenderState.TexturingState state) {
                states.add(state);
                return this;
            }

            public State func_228728_a_(boolean outline) {
                // Only added states are kept; Minecraft fills every unset state with a default.
                return new State(new ArrayList<>(states));
            }
        }
    }
}
