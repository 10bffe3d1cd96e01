/*
 * Static checks used elsewhere in the mod. One checks whether a player's stand is the GER type,
 * one checks whether a player has the RESOLVE status effect, and one checks, via reflection,
 * whether any player in a server world makes an optional external isErasingTime method return
 * TRUE.
 */
package com.renlalia.geraddon.utils;

import com.github.standobyte.jojo.init.ModStatusEffects;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.renlalia.geraddon.init.InitStands;

import java.lang.reflect.Method;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

public class CheckTools {
    public static boolean hasGerStand(PlayerEntity player) {
        IStandPower power = IStandPower.getPlayerStandPower(player);
        // A player with no stand instance maps to an empty Optional, so the result is false.
        return power.getStandInstance()
                .map(stand -> stand.getType() == InitStands.STAND_GER_STAND.getStandType())
                .orElse(false);
    }

    public static boolean isPlayerInReslove(PlayerEntity player) {
        return player.func_70644_a(ModStatusEffects.RESOLVE.get());
    }

    /**
     * The class and method are looked up by name on each call, so nothing is required at compile
     * time. If the class or method is absent, the reflective exception is caught and the result is
     * false.
     */
    public static boolean isKingCrimsonTimeEraseActive(ServerWorld world) {
        try {
            Class<?> clazz = Class.forName("com.ht_dq.rotp_kingcrimson.action.KingCrimsonTimeErase");
            Method method = clazz.getMethod("isErasingTime", LivingEntity.class);
            for (ServerPlayerEntity player : world.func_217369_A()) {
                // invoke with a null target requires isErasingTime to be static. Only an exact
                // Boolean.TRUE counts, so a null or non-Boolean result is treated as false, and an
                // empty player list also gives false.
                Object result = method.invoke(null, player);
                if (Boolean.TRUE.equals(result)) {
                    return true;
                }
            }
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
        return false;
    }
}
