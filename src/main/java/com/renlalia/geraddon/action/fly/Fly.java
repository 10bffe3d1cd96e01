/*
 * On each server-side player tick, lets the player fly while CheckTools reports both hasGerStand
 * and isPlayerInReslove for them, and removes flight otherwise. onFly decides which case applies
 * and hands off to disableFlying or enableFlying. Both helpers change the player's ability flags
 * and push them to the client only when a flag actually changed.
 */
package com.renlalia.geraddon.action.fly;

import com.renlalia.geraddon.utils.CheckTools;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "geraddon" ,bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Fly {

    private static void disableFlying(PlayerEntity player) {
        if (player == null) return;
        // Creative and spectator players fly by game mode, so their flags are left alone.
        if (player.func_184812_l_() || player.func_175149_v()) return;

        // Tracks whether anything was cleared, so that running every tick does not re-send
        // abilities when flight is already off.
        boolean changed = false;
        if (player.field_71075_bZ.field_75100_b) {
            player.field_71075_bZ.field_75100_b = false;
            changed = true;
        }
        if (player.field_71075_bZ.field_75101_c) {
            player.field_71075_bZ.field_75101_c = false;
            changed = true;
        }

        if (changed && player instanceof ServerPlayerEntity) {
            ((ServerPlayerEntity) player).func_71016_p();
        }
    }

    private static void enableFlying(PlayerEntity player) {
        if (player == null) return;
        // Only permission to fly is granted here; the player still starts flying on their own, and
        // an already allowed player is skipped to avoid a packet each tick.
        if (player.field_71075_bZ.field_75101_c) return;

        player.field_71075_bZ.field_75101_c = true;
        if (player instanceof ServerPlayerEntity) ((ServerPlayerEntity) player).func_71016_p();
    }

    @SubscribeEvent
    public static void onFly(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        // Player ticks fire in both START and END phases, so filtering to END runs the check once
        // per tick.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;

        PlayerEntity player = event.player;
        if (player.field_70170_p.field_72995_K) return; // server side only
        if (!(player instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;

        // Both checks must pass; failing either one strips flight, so leaving the state ends
        // flying on the next tick.
        if (!CheckTools.hasGerStand(serverPlayer)) {
            disableFlying(player);
            return;
        }

        if (!CheckTools.isPlayerInReslove(serverPlayer)) {
            disableFlying(player);
            return;
        }

        enableFlying(player);
    }
}
