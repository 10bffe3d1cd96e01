/*
 * Starts the client-side RTZ visual effects for one activation, choosing a different set of effect
 * states for each mode. Time erase starts the cosmic sky and bad-signal states with the full
 * timing: expand, keep, close, fade in and fade out. Normal uses only the start tick and the keep
 * duration. It starts a stand aura on the listed entities, a golden fog, and particle storms
 * around the user. Ghost-trail visibility is set before the switch.
 */
package com.renlalia.geraddon.client;

import com.renlalia.geraddon.client.render.RewindGhostTrailRenderer;
import com.renlalia.geraddon.vfx.aura.StandAuraFxClientState;
import com.renlalia.geraddon.vfx.evolution.EvolutionClientState;
import com.renlalia.geraddon.vfx.evolution.EvolutionEffectColor;
import com.renlalia.geraddon.vfx.returntozero.RtzBadSignalClientState;
import com.renlalia.geraddon.vfx.returntozero.RtzCosmicSkyClientState;
import com.renlalia.geraddon.vfx.returntozero.RtzGoldenFogClientState;

import java.util.List;

public final class RtzVfxClientPlayer {
    private RtzVfxClientPlayer() {
    }

    public static void play(
            RtzVfxMode mode,
            long startTick,
            int expandTicks,
            int keepTicks,
            int closeTicks,
            int fadeInTicks,
            int fadeOutTicks,
            int userEntityId,
            List<Integer> auraEntityIds
    ) {
        // This runs before the switch for every mode, so trails are hidden for any mode other than
        // TIME_ERASE, including modes that start no effect.
        RewindGhostTrailRenderer.setRtzGhostTrailsVisible(mode == RtzVfxMode.TIME_ERASE);

        switch (mode) {
            case TIME_ERASE:
                playTimeErase(
                        startTick,
                        expandTicks,
                        keepTicks,
                        closeTicks,
                        fadeInTicks,
                        fadeOutTicks
                );
                break;

            case NORMAL:
                playNormal(
                        startTick,
                        keepTicks,
                        userEntityId,
                        auraEntityIds
                );
                break;

            // Any other mode starts no effect here, although ghost trails were already hidden
            // above.
            default:
                break;
        }
    }

    private static void playTimeErase(
            long startTick,
            int expandTicks,
            int keepTicks,
            int closeTicks,
            int fadeInTicks,
            int fadeOutTicks
    ) {
        RtzCosmicSkyClientState.start(
                startTick,
                expandTicks,
                keepTicks,
                closeTicks,
                fadeInTicks,
                fadeOutTicks
        );

        // The bad-signal state receives exactly the same timing arguments as the cosmic sky.
        RtzBadSignalClientState.start(
                startTick,
                expandTicks,
                keepTicks,
                closeTicks,
                fadeInTicks,
                fadeOutTicks
        );
    }

    private static void playNormal(
            long startTick,
            int keepTicks,
            int userEntityId,
            List<Integer> auraEntityIds
    ) {
        // The aura receives only the start tick and keep duration. The expand, close and fade
        // values are unused in this mode.
        StandAuraFxClientState.start(
                startTick,
                keepTicks,
                auraEntityIds,
                Integer.valueOf(RTZ_AURA_COLOR)
        );

        // The fog receives only the keep duration, with no start tick.
        RtzGoldenFogClientState.setActive(keepTicks);

        // This adds five storms on the user at radii 25, 20, 15, 10 and 5. All of them share the
        // same duration and the gold and light gold colours.
        addParticleStorm(userEntityId, keepTicks, 25.0F);
        addParticleStorm(userEntityId, keepTicks, 20.0F);
        addParticleStorm(userEntityId, keepTicks, 15.0F);
        addParticleStorm(userEntityId, keepTicks, 10.0F);
        addParticleStorm(userEntityId, keepTicks, 5.0F);
    }

    private static void addParticleStorm(
            int entityId,
            int keepTicks,
            float radius
    ) {
        EvolutionClientState.addParticleStormToEntity(
                entityId,
                keepTicks,
                radius,
                EvolutionEffectColor.GOLD,
                EvolutionEffectColor.LIGHT_GOLD
        );
    }

    /**
     * This colour is passed, boxed, as the last argument of StandAuraFxClientState.start.
     */
    private static final int RTZ_AURA_COLOR = 0xF9F7EE;
}
