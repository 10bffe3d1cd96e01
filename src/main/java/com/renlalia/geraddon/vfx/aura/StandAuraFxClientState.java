/*
 * Tracks which entities should show a stand aura on the client, and until which tick. Each entity
 * id maps to an end tick and an optional colour. start adds or replaces entries. The
 * render-world-last handler drops expired or missing entities each frame and calls
 * StandAuraFxApi.renderAura for the rest. Unloading a world for which func_201670_d() is true
 * empties the map.
 */
package com.renlalia.geraddon.vfx.aura;

import com.renlalia.standaurafx.api.StandAuraFxApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "geraddon", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class StandAuraFxClientState {
    /**
     * Keyed by entity id, so a later start for the same id replaces the earlier entry, and its end
     * tick can move earlier as well as later.
     */
    private static final Map<Integer, ActiveAura> ACTIVE_TARGETS = new HashMap<>();

    private StandAuraFxClientState() {
    }

    public static void start(long startTick, int durationTicks, List<Integer> entityIds) {
        start(startTick, durationTicks, entityIds, null);
    }

    /**
     * A null auraColor is stored as is, and later selects the colourless renderAura overload.
     */
    public static void start(long startTick, int durationTicks, List<Integer> entityIds, Integer auraColor) {
        // A duration below 1 is raised to 1, so every started aura lasts at least one tick: start
        // 100 with duration 0 ends at 101, and with duration 40 ends at 140.
        long endTick = startTick + Math.max(1, durationTicks);
        for (Integer entityId : entityIds) {
            ACTIVE_TARGETS.put(entityId, new ActiveAura(endTick, auraColor));
        }
    }

    public static void clear() {
        ACTIVE_TARGETS.clear();
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderWorldLast(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        // Skips all work when field_71441_e is null or nothing is active, so entries are kept
        // until a frame with a world arrives.
        if (mc.field_71441_e == null || ACTIVE_TARGETS.isEmpty()) {
            return;
        }

        long nowTick = mc.field_71441_e.func_82737_E();
        Iterator<Map.Entry<Integer, ActiveAura>> it = ACTIVE_TARGETS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, ActiveAura> entry = it.next();
            ActiveAura aura = entry.getValue();
            // The end tick is exclusive: with endTick 140, tick 139 still renders and tick 140
            // removes the entry.
            if (aura.endTick <= nowTick) {
                // Removing through the iterator is the only way to drop entries while looping over
                // the entry set without a ConcurrentModificationException.
                it.remove();
                continue;
            }

            Entity entity = mc.field_71441_e.func_73045_a(entry.getKey().intValue());
            // An entity that cannot be found, or whose func_70089_S() is false, loses its entry
            // for good, even if the same id resolves again before the end tick.
            if (entity == null || !entity.func_70089_S()) {
                it.remove();
                continue;
            }

            if (aura.auraColor != null) {
                StandAuraFxApi.renderAura(entity, aura.auraColor.intValue());
            } else {
                StandAuraFxApi.renderAura(entity);
            }
        }
    }

    @SubscribeEvent
    public static void onClientWorldUnload(WorldEvent.Unload event) {
        if (event.getWorld().func_201670_d()) {
            clear();
        }
    }

    /**
     * Immutable pair of the exclusive end tick and the optional colour for one entity.
     */
    private static final class ActiveAura {
        private final long endTick;
        private final Integer auraColor;

        private ActiveAura(long endTick, Integer auraColor) {
            this.endTick = endTick;
            this.auraColor = auraColor;
        }
    }
}
