/*
 * Tints and thins the fog toward gold while the golden fog state is active. The tick handler
 * advances that state once per client tick. The two fog events blend the game's fog color and
 * density toward fixed targets by the current intensity, so at 0 the game's values pass through
 * and at 1 the targets replace them.
 */
package com.renlalia.geraddon.vfx.returntozero;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "geraddon", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RtzGoldenFogHandler {

    private RtzGoldenFogHandler() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        RtzGoldenFogClientState.clientTick();
    }

    @SubscribeEvent
    public static void onFogColors(EntityViewRenderEvent.FogColors event) {
        if (!RtzGoldenFogClientState.isActive()) {
            return;
        }

        // For example, a game red of 0.5 at intensity 0.5 becomes 0.5 + (0.92 − 0.5) × 0.5 = 0.71.
        float intensity = RtzGoldenFogClientState.getIntensity();
        float targetRed = 0.92f;
        float targetGreen = 0.76f;
        float targetBlue = 0.24f;

        event.setRed(lerp(event.getRed(), targetRed, intensity));
        event.setGreen(lerp(event.getGreen(), targetGreen, intensity));
        event.setBlue(lerp(event.getBlue(), targetBlue, intensity));
    }

    @SubscribeEvent
    public static void onFogDensity(EntityViewRenderEvent.FogDensity event) {
        if (!RtzGoldenFogClientState.isActive()) {
            return;
        }

        float intensity = RtzGoldenFogClientState.getIntensity();
        float targetDensity = 0.005f;
        float density = lerp(event.getDensity(), targetDensity, intensity);

        event.setDensity(density);
        // In Forge, the changed density is applied only when this event is canceled.
        event.setCanceled(true);
    }

    private static float lerp(float from, float to, float t) {
        // Clamping t stops an out-of-range intensity from overshooting the target.
        return from + (to - from) * clamp01(t);
    }

    private static float clamp01(float value) {
        if (value < 0.0f) {
            return 0.0f;
        }
        return Math.min(value, 1.0f);
    }
}
