/*
 * Holds the ids of entities flagged as disabled on the client, with static methods to query and
 * toggle them by id. The leap-blocked methods read and write the same set, so one flag answers
 * both questions. The set is a concurrent key set, and it is emptied when the client player logs
 * out, so no flags carry over into the next connection.
 */
package com.renlalia.geraddon.client;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "geraddon", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DisablerClientState {
    private static final Set<Integer> DISABLED_ENTITIES = ConcurrentHashMap.newKeySet();

    private DisablerClientState() {
    }

    public static boolean isDisabled(int entityId) {
        return DISABLED_ENTITIES.contains(entityId);
    }

    /**
     * Adding an id that is already present, or removing one that is absent, leaves the set
     * unchanged.
     */
    public static void setDisabled(int entityId, boolean blocked) {
        if (blocked) {
            DISABLED_ENTITIES.add(entityId);
        } else {
            DISABLED_ENTITIES.remove(entityId);
        }
    }

    public static boolean isLeapBlocked(int entityId) {
        return isDisabled(entityId);
    }

    public static void setLeapBlocked(int entityId, boolean blocked) {
        setDisabled(entityId, blocked);
    }

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggedOutEvent event) {
        DISABLED_ENTITIES.clear();
    }
}
