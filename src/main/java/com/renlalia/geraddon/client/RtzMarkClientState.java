/*
 * Keeps a concurrent set of player UUIDs that setMark toggles and hasMark reads; a null UUID is
 * ignored on write and always reads as unmarked.
 */
package com.renlalia.geraddon.client;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client-side cache of players that currently carry a mark.
 */
public final class RtzMarkClientState {
    private static final Set<UUID> PLAYERS_WITH_MARK = ConcurrentHashMap.newKeySet();

    private RtzMarkClientState() {
    }

    public static boolean hasMark(UUID playerUuid) {
        return playerUuid != null && PLAYERS_WITH_MARK.contains(playerUuid);
    }

    public static void setMark(UUID playerUuid, boolean hasMark) {
        if (playerUuid == null) {
            return;
        }

        if (hasMark) {
            PLAYERS_WITH_MARK.add(playerUuid);
        } else {
            PLAYERS_WITH_MARK.remove(playerUuid);
        }
    }

    /**
     * Nothing in this class clears the set on logout, so emptying it between sessions depends on a
     * caller invoking this.
     */
    public static void clear() {
        PLAYERS_WITH_MARK.clear();
    }
}
