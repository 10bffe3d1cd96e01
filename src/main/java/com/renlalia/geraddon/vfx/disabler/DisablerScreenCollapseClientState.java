/*
 * Runs a full-screen post shader for a short time after a domain with a disabler texture appears.
 * onDomainAdded records the owner, marks the shader for restart and extends the end tick. The
 * end-phase client tick then loads, restarts or unloads the shader through field_71460_t,
 * depending on activeUntilTick. Each frame, the render handler writes a Center and a Visibility
 * value into every pass of the loaded group. The centre is the owner's projected screen position,
 * or the middle of the screen when the owner is the local player in first person. All state is
 * static and shared by these handlers.
 */
package com.renlalia.geraddon.vfx.disabler;

import com.renlalia.geraddon.mixin.ShaderGroupAccessor;
import com.renlalia.geraddon.vfx.domain.DomainInstance;
import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.settings.PointOfView;
import net.minecraft.client.shader.Shader;
import net.minecraft.client.shader.ShaderGroup;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector2f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector4f;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "geraddon", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class DisablerScreenCollapseClientState {
    /**
     * Domains using either of these two textures count as disabler domains.
     */
    private static final ResourceLocation DISABLER_TEXTURE_1 = new ResourceLocation("geraddon", "textures/effect/disabler.png");
    private static final ResourceLocation DISABLER_TEXTURE_2 = new ResourceLocation("geraddon", "textures/effect/disabler2.png");
    private static final ResourceLocation DISABLER_POST_SHADER = new ResourceLocation("geraddon", "shaders/post/disabler_collapse.json");
    /**
     * Upper bound on how long the screen effect runs after the domain's start tick.
     */
    private static final int SCREEN_COLLAPSE_TICKS = 24;

    /**
     * -1 means inactive, because no non-negative world tick is below it.
     */
    private static long activeUntilTick = -1L;
    /**
     * Together with lastTriggerOwner, remembers the most recent trigger so that the same domain
     * reported twice fires only once.
     */
    private static long lastTriggerTick = -1L;
    private static UUID lastTriggerOwner;
    private static UUID activeOwnerUuid;
    private static Vector3d activeScreenCenter = new Vector3d(0.5, 0.5, 0.0);
    /**
     * Visibility value sent to the shader, kept at either 0 or 1.
     */
    private static float activeVisibility = 0.0F;

    private static boolean shaderLoaded = false;
    /**
     * Set by each new trigger so the next client tick reloads the shader from its start, even if
     * it is already running.
     */
    private static boolean pendingShaderRestart = false;

    private DisablerScreenCollapseClientState() {
    }

    public static void onDomainAdded(DomainInstance inst) {
        if (inst == null || (!DISABLER_TEXTURE_1.equals(inst.texture) && !DISABLER_TEXTURE_2.equals(inst.texture))) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null || mc.field_71439_g == null || inst.ownerUuid == null) {
            return;
        }

        // Only the single most recent trigger is compared, so a repeat of an older domain would
        // fire again.
        if (inst.startTick == lastTriggerTick && inst.ownerUuid.equals(lastTriggerOwner)) {
            return;
        }

        lastTriggerTick = inst.startTick;
        lastTriggerOwner = inst.ownerUuid;
        // A new trigger takes over the centring owner at once, even while an earlier effect is
        // still running.
        activeOwnerUuid = inst.ownerUuid;
        pendingShaderRestart = true;
        // Taking the maximum never cuts a running effect short: if it is active until 130 and a
        // domain starts at 110 with duration 10, the new end is 120 and 130 is kept.
        activeUntilTick = Math.max(activeUntilTick, getScreenEffectEndTick(inst));
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null || mc.field_71460_t == null) {
            // Without a world or renderer, all effect state is dropped and any loaded shader is
            // unloaded.
            reset(mc);
            return;
        }

        long nowTick = mc.field_71441_e.func_82737_E();
        boolean shouldRun = nowTick < activeUntilTick;

        if (!shouldRun) {
            // On expiry, func_181022_b is called only if this class believes it loaded a shader.
            if (shaderLoaded) {
                mc.field_71460_t.func_181022_b();
                shaderLoaded = false;
            }
            return;
        }

        if (pendingShaderRestart) {
            if (shaderLoaded) {
                mc.field_71460_t.func_181022_b();
            }
            mc.field_71460_t.func_175069_a(DISABLER_POST_SHADER);
            // Success is judged by whether func_147706_e() returns a group after loading. If
            // loading fails, pendingShaderRestart stays true and the restart is tried again next
            // tick.
            shaderLoaded = mc.field_71460_t.func_147706_e() != null;
            pendingShaderRestart = !shaderLoaded;
        } else if (!shaderLoaded) {
            mc.field_71460_t.func_175069_a(DISABLER_POST_SHADER);
            shaderLoaded = mc.field_71460_t.func_147706_e() != null;
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderWorldLast(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        if (!shaderLoaded || mc.field_71441_e == null || mc.field_71460_t == null) {
            return;
        }

        ShaderGroup effect = mc.field_71460_t.func_147706_e();
        if (effect == null) {
            return;
        }

        // The target is refreshed before it is read, so the uniforms always carry this frame's
        // position.
        updateScreenTarget(mc, event);
        float centerX = (float) activeScreenCenter.field_72450_a;
        float centerY = (float) activeScreenCenter.field_72448_b;
        float visibility = activeVisibility;

        // Every pass receives the same Center and Visibility values through the accessor's list of
        // passes.
        List<Shader> passes = ((ShaderGroupAccessor) effect).ger$getPasses();
        for (Shader pass : passes) {
            pass.func_217624_b().func_216538_b("Center").func_148087_a(centerX, centerY);
            pass.func_217624_b().func_216538_b("Visibility").func_148090_a(visibility);
        }
    }

    private static void updateScreenTarget(Minecraft mc, RenderWorldLastEvent event) {
        ClientPlayerEntity localPlayer = mc.field_71439_g;
        if (localPlayer == null || activeOwnerUuid == null) {
            activeVisibility = 0.0F;
            return;
        }

        // The local owner in FIRST_PERSON view sees the effect centred on the screen, without any
        // projection.
        if (activeOwnerUuid.equals(localPlayer.func_110124_au())
                && mc.field_71474_y.func_243230_g() == PointOfView.FIRST_PERSON) {
            activeScreenCenter = new Vector3d(0.5, 0.5, 0.0);
            activeVisibility = 1.0F;
            return;
        }

        // An owner that cannot be found in field_71441_e hides the effect for this frame.
        PlayerEntity owner = mc.field_71441_e.func_217371_b(activeOwnerUuid);
        if (owner == null) {
            activeVisibility = 0.0F;
            return;
        }

        ScreenProjection projected = projectToScreenUv(
            owner.func_174813_aQ().func_189972_c(),
            mc.field_71460_t.func_215316_n(),
            event.getMatrixStack(),
            event.getProjectionMatrix()
        );

        // An off-screen owner hides the effect, and activeScreenCenter keeps its last on-screen
        // value.
        if (!projected.isOnScreen) {
            activeVisibility = 0.0F;
            return;
        }

        activeScreenCenter = new Vector3d(projected.pos.field_189982_i, projected.pos.field_189983_j, 0.0);
        activeVisibility = 1.0F;
    }

    /**
     * lastTriggerTick and lastTriggerOwner survive the reset, so the same domain reported again
     * afterwards is still ignored.
     */
    private static void reset(Minecraft mc) {
        if (shaderLoaded && mc.field_71460_t != null) {
            mc.field_71460_t.func_181022_b();
        }
        shaderLoaded = false;
        pendingShaderRestart = false;
        activeUntilTick = -1L;
        activeOwnerUuid = null;
        activeScreenCenter = new Vector3d(0.5, 0.5, 0.0);
        activeVisibility = 0.0F;
    }

    private static ScreenProjection projectToScreenUv(
            Vector3d worldPos,
            ActiveRenderInfo camera,
            MatrixStack matrixStack,
            Matrix4f projection
    ) {
        // The point is taken relative to the camera position and turned into a homogeneous point
        // with w = 1. It is then sent through the projection matrix combined with the matrix
        // stack's top matrix.
        Vector3d relativePos = worldPos.func_178788_d(camera.func_216785_c());
        Matrix4f combinedMatrix = projection.func_226601_d_();
        combinedMatrix.func_226595_a_(matrixStack.func_227866_c_().func_227870_a_());

        Vector4f clip = new Vector4f(
            (float) relativePos.field_72450_a,
            (float) relativePos.field_72448_b,
            (float) relativePos.field_72449_c,
            1.0F
        );
        clip.func_229372_a_(combinedMatrix);

        float w = clip.func_195915_d();
        // A w of zero or below means the point is at or behind the eye plane, and dividing by it
        // would give a meaningless position.
        if (Math.abs(w) < 0.0001F || w <= 0.0F) {
            return ScreenProjection.INVISIBLE;
        }

        float invW = 1.0F / w;
        float ndcX = clip.func_195910_a() * invW;
        float ndcY = clip.func_195913_b() * invW;
        float ndcZ = clip.func_195914_c() * invW;

        // Maps normalised device coordinates in -1..1 to UV in 0..1, so ndcX -0.5 gives 0.25.
        Vector2f posOnScreen = new Vector2f(ndcX * 0.5F + 0.5F, ndcY * 0.5F + 0.5F);
        // Checks X and Y against 1 and requires ndcZ below 1. The comparisons are strict, so a
        // point exactly on an edge counts as off screen.
        boolean isOnScreen = MathHelper.func_76135_e(ndcX) < 1.0F
                && MathHelper.func_76135_e(ndcY) < 1.0F
                && ndcZ < 1.0F;

        return new ScreenProjection(posOnScreen, isOnScreen);
    }

    private static final class ScreenProjection {
        /**
         * Shared result for points that cannot be projected, centred and marked off screen.
         */
        private static final ScreenProjection INVISIBLE = new ScreenProjection(new Vector2f(0.5F, 0.5F), false);
        private final Vector2f pos;
        private final boolean isOnScreen;

        private ScreenProjection(Vector2f pos, boolean isOnScreen) {
            this.pos = pos;
            this.isOnScreen = isOnScreen;
        }
    }

    /**
     * The effect lasts min(24, duration) ticks, and at least 1: duration 100 gives 24, duration 10
     * gives 10, and duration 0 gives 1.
     */
    private static long getScreenEffectEndTick(DomainInstance inst) {
        int visibleTicks = Math.max(1, inst.durationTicks);
        return inst.startTick + Math.min(SCREEN_COLLAPSE_TICKS, visibleTicks);
    }
}
