/*
 * Tracks on the client which entity ids are currently pulling, as a concurrent set that setPulling
 * fills and isPulling queries. Logging out clears the set, so ids from one connection do not carry
 * into the next.
 */
package com.renlalia.geraddon.client;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "geraddon",
        value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public final class UndieClientState {
    /**
     * A concurrent key set lets updates and lookups come from different threads; adding an id
     * twice or removing an absent one changes nothing.
     */
    private static final Set<Integer> PULLING_ENTITIES = ConcurrentHashMap.newKeySet();

    private UndieClientState() {
    }

    public static boolean isPulling(int entityId) {
        return PULLING_ENTITIES.contains(entityId);
    }

    public static void setPulling(int entityId, boolean pulling) {
        if (pulling) {
            PULLING_ENTITIES.add(entityId);
        } else {
            PULLING_ENTITIES.remove(entityId);
        }
    }

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggedOutEvent event) {
        PULLING_ENTITIES.clear();
    }
}
