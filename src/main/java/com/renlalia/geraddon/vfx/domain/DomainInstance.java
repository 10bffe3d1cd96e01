package com.renlalia.geraddon.vfx.domain;

import java.util.UUID;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;

/**
 * One domain sphere on the client. The radius grows over expandTicks, holds for keepTicks and
 * shrinks over closeTicks (none: it stays full); alpha fades in over fadeInTicks and, like the
 * cosmic sky, out over fadeOutTicks from the end of the keep phase.
 */
public class DomainInstance {
    public final Vector3d center;
    public final long startTick;
    private final int expandTicks;
    private final float radius;
    private final int keepTicks;
    private final int closeTicks;
    private final int fadeInTicks;
    private final int fadeOutTicks;
    public final UUID ownerUuid;
    public final ResourceLocation texture;
    public final float uvScrollSpeed;
    public final float baseAlpha;
    public final boolean hideBlockRendering;
    /**
     * Whole lifetime: expand, keep, then the longer of close and fade-out. For example, 8, 0, 0
     * and 4 give 12.
     */
    public final int durationTicks;

    public DomainInstance(Vector3d center, long startTick, int expandTicks, float radius, int keepTicks, int closeTicks,
                          int fadeInTicks, int fadeOutTicks, UUID ownerUuid, ResourceLocation texture,
                          float uvScrollSpeed, float baseAlpha, boolean hideBlockRendering) {
        this.center = center;
        this.startTick = startTick;
        this.expandTicks = expandTicks;
        this.radius = radius;
        this.keepTicks = keepTicks;
        this.closeTicks = closeTicks;
        this.fadeInTicks = fadeInTicks;
        this.fadeOutTicks = fadeOutTicks;
        this.ownerUuid = ownerUuid;
        this.texture = texture;
        this.uvScrollSpeed = uvScrollSpeed;
        this.baseAlpha = baseAlpha;
        this.hideBlockRendering = hideBlockRendering;
        this.durationTicks = expandTicks + keepTicks + Math.max(closeTicks, fadeOutTicks);
    }

    public boolean isExpired(long nowTick) {
        return nowTick >= startTick + durationTicks;
    }

    public float currentRadius(double nowTick) {
        float age = (float) (nowTick - startTick);
        if (age < 0.0F) {
            return 0.0F;
        }
        if (age < expandTicks) {
            return radius * age / expandTicks;
        }
        float closing = age - expandTicks - keepTicks;
        if (closing <= 0.0F || closeTicks <= 0) {
            return radius;
        }
        return radius * (1.0F - MathHelper.func_76131_a(closing / closeTicks, 0.0F, 1.0F));
    }

    public float currentAlphaFactor(double nowTick) {
        float age = (float) (nowTick - startTick);
        float fadeIn = fadeInTicks <= 0 ? 1.0F : MathHelper.func_76131_a(age / fadeInTicks, 0.0F, 1.0F);
        float fadeOut = fadeOutTicks <= 0 ? 1.0F
                : 1.0F - MathHelper.func_76131_a((age - expandTicks - keepTicks) / fadeOutTicks, 0.0F, 1.0F);
        return fadeIn * fadeOut;
    }
}
