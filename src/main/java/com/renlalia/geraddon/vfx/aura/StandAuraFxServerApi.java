/*
 * Server-side entry points that ask the clients of one world to show the aura on given entities.
 * The single-entity overloads wrap the entity in a one-element list. The int-colour overloads box
 * the colour. All of them end in the private renderAura, which checks the inputs and keeps only
 * eligible entities. It then sends one StartStandAuraFxS2CPacket to the world's dimension,
 * carrying the world's func_82737_E() value as the start tick.
 */
package com.renlalia.geraddon.vfx.aura;

import com.renlalia.geraddon.network.NetworkHandler;
import com.renlalia.geraddon.network.packet.StartStandAuraFxS2CPacket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.world.server.ServerWorld;

public final class StandAuraFxServerApi {
    private StandAuraFxServerApi() {
    }

    public static void renderAura(ServerWorld world, Entity entity, int durationTicks) {
        // A null entity is ignored quietly and no packet is sent.
        if (entity == null) {
            return;
        }
        List<Entity> entities = new ArrayList<>(1);
        entities.add(entity);
        renderAura(world, entities, durationTicks);
    }

    public static void renderAura(ServerWorld world, Entity entity, int durationTicks, int auraColor) {
        if (entity == null) {
            return;
        }
        List<Entity> entities = new ArrayList<>(1);
        entities.add(entity);
        renderAura(world, entities, durationTicks, auraColor);
    }

    public static void renderAura(ServerWorld world, Collection<? extends Entity> entities, int durationTicks) {
        // Passing null as the colour makes clients use the colourless render call.
        renderAura(world, entities, durationTicks, null);
    }

    public static void renderAura(ServerWorld world, Collection<? extends Entity> entities, int durationTicks, int auraColor) {
        // Boxing marks the colour as given, so even 0 is sent as an explicit colour rather than as
        // the default.
        renderAura(world, entities, durationTicks, Integer.valueOf(auraColor));
    }

    private static void renderAura(ServerWorld world, Collection<? extends Entity> entities, int durationTicks, Integer auraColor) {
        // A zero or negative duration sends nothing, so such a call never reaches the client's
        // one-tick minimum.
        if (world == null || entities == null || entities.isEmpty() || durationTicks <= 0) {
            return;
        }

        List<Integer> entityIds = new ArrayList<>(entities.size());
        for (Entity entity : entities) {
            // Only entities whose func_70089_S() is true and whose field_70170_p is this same
            // world are sent. All other entities are dropped without notice.
            if (entity != null && entity.func_70089_S() && entity.field_70170_p == world) {
                entityIds.add(Integer.valueOf(entity.func_145782_y()));
            }
        }

        // If filtering left no ids, no packet is sent.
        if (!entityIds.isEmpty()) {
            NetworkHandler.sendToDimension(
                    world,
                    new StartStandAuraFxS2CPacket(world.func_82737_E(), durationTicks, entityIds, auraColor)
            );
        }
    }
}
