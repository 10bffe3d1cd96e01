/*
 * Keeps the client's list of active domain spheres, filled by network handlers and emptied by
 * expiry, by owner removal or at logout. Each frame, onRenderWorldLast purges expired entries and
 * draws every remaining domain as a textured sphere. Radius, alpha and UV scroll for that sphere
 * are sampled at the fractional tick. shouldHideBlocksForRtz runs the same purge and reports
 * whether the local player stands inside a visible domain flagged to hide blocks.
 */
package com.renlalia.geraddon.vfx.domain;

import com.renlalia.geraddon.vfx.disabler.DisablerScreenCollapseClientState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribes the static handlers to the Forge event bus on the client only, so logout and
 * render-last events reach this class.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE, modid = "geraddon")
public final class DomainClientState {
    /**
     * Only touched on the client thread, since packet handlers enqueue their changes. Entries
     * leave by expiry in purgeExpired, by removeReturnToZeroDomains or at logout.
     */
    public static final List<DomainInstance> DOMAINS = new ArrayList<>();
    /**
     * Textures that mark a domain as RTZ; isReturnToZeroTexture compares against all three with
     * equals.
     */
    private static final ResourceLocation RTZ_TEXTURE_1 = new ResourceLocation("geraddon", "textures/effect/rtz_image.png");
    private static final ResourceLocation RTZ_TEXTURE_2 = new ResourceLocation("geraddon", "textures/effect/rtz_image2.png");
    private static final ResourceLocation RTZ_TEXTURE_3 = new ResourceLocation("geraddon", "textures/effect/rtz_image3.png");

    private DomainClientState() {
    }

    /**
     * Appends without checking for an existing entry, so adding the same instance twice lists it
     * twice. The disabler screen-collapse state is then told about the new domain.
     */
    public static void addOrReplace(DomainInstance inst) {
        DOMAINS.add(inst);
        DisablerScreenCollapseClientState.onDomainAdded(inst);
    }

    /**
     * A null owner removes nothing. Only domains that belong to this owner and also use one of the
     * RTZ textures are dropped; the owner's other domains stay.
     */
    public static void removeReturnToZeroDomains(UUID ownerUuid) {
        if (ownerUuid == null) {
            return;
        }
        DOMAINS.removeIf(domain -> ownerUuid.equals(domain.ownerUuid) && isReturnToZeroTexture(domain.texture));
    }

    /**
     * Empties the list on disconnect so domains from one session never render in the next.
     */
    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggedOutEvent event) {
        DOMAINS.clear();
    }

    /**
     * Removes through the iterator, because removing inside a for-each over DOMAINS would throw
     * ConcurrentModificationException.
     */
    private static void purgeExpired(long nowTick) {
        Iterator<DomainInstance> it = DOMAINS.iterator();
        while (it.hasNext()) {
            DomainInstance d = it.next();
            if (d.isExpired(nowTick)) {
                it.remove();
            }
        }
    }

    /**
     * Returns true as soon as one domain contains the player, provided it has hideBlockRendering
     * set and both radius and alpha factor above 0.001. It returns false when there is no client,
     * world or player, or when no domain matches. Expiry and sampling use the whole tick here.
     */
    public static boolean shouldHideBlocksForRtz() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || mc.field_71441_e == null || mc.field_71439_g == null) {
            return false;
        }
        long nowTick = mc.field_71441_e.func_82737_E();
        purgeExpired(nowTick);
        if (DOMAINS.isEmpty()) {
            return false;
        }
        Vector3d playerPos = mc.field_71439_g.func_213303_ch();
        for (DomainInstance d : DOMAINS) {
            float radius = d.currentRadius(nowTick);
            if (!d.hideBlockRendering || d.isExpired(nowTick) || radius <= 0.001f || d.currentAlphaFactor(nowTick) <= 0.001f) {
                continue;
            }
            // Compares squared distances to avoid a square root. For example, radius 10 gives 100,
            // so a player 8 blocks from the center (64) counts as inside.
            double radiusSqr = radius * radius;
            if (playerPos.func_72436_e(d.center) <= radiusSqr) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike shouldHideBlocksForRtz, this samples radius and alpha at nowTick plus the partial
     * tick, so growth and fades move smoothly between ticks. Purging still uses the whole tick.
     */
    @SubscribeEvent
    public static void onRenderWorldLast(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null) {
            return;
        }
        long nowTick = mc.field_71441_e.func_82737_E();
        purgeExpired(nowTick);
        if (DOMAINS.isEmpty()) {
            return;
        }
        Vector3d camPos = mc.field_71460_t.func_215316_n().func_216785_c();
        float partial = event.getPartialTicks();
        double nowTickF = nowTick + (double) partial;
        for (DomainInstance d : DOMAINS) {
            float r = d.currentRadius(nowTickF);
            if (r <= 0.001f) {
                continue;
            }
            float alphaFactor = d.currentAlphaFactor(nowTickF);
            if (alphaFactor <= 0.001f) {
                continue;
            }
            // Scales baseAlpha by the fade factor into 0..255. For example, baseAlpha 0.8 and
            // factor 0.5 round to 102; clamp255 caps products outside the range.
            int alpha = clamp255(Math.round(255f * d.baseAlpha * alphaFactor));
            // The offset grows more negative with time since startTick. For example, 40 elapsed
            // ticks at speed 0.01 give -0.4.
            float uScroll = -(float) (nowTickF - d.startTick) * d.uvScrollSpeed;
            DomainRenderer.renderTexturedSphere(event.getMatrixStack(), camPos, d.center, r, d.texture, uScroll, alpha);
        }
    }

    /**
     * Negatives become 0 and anything above 255 becomes 255, e.g. 300 gives 255.
     */
    private static int clamp255(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }

    private static boolean isReturnToZeroTexture(ResourceLocation texture) {
        return RTZ_TEXTURE_1.equals(texture) || RTZ_TEXTURE_2.equals(texture) || RTZ_TEXTURE_3.equals(texture);
    }
}
