/*
 * Hooks the start of TimeStop.perform on the server to open a rewind session in RtzRewindManager
 * centred on the user's block position, then gives a return-to-zero mark to nearby players holding
 * the GER stand. Players are picked by chunk distance from the centre, and anyone already marked
 * is skipped. The injection does not cancel, so the original perform still runs afterwards.
 */
package com.renlalia.geraddon.mixin;

import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.TimeStop;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.renlalia.geraddon.timerecoder.RtzRewindManager;
import com.renlalia.geraddon.utils.CheckTools;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TimeStop.class)
public class TimeStopMixin {
    /**
     * Used both as the chunk radius for picking players and as the radius handed to
     * RtzRewindManager.
     */
    private static final int TIME_STOP_MARK_RADIUS = 8;

    @Inject(method = "perform(Lnet/minecraft/world/World;Lnet/minecraft/entity/LivingEntity;Lcom/github/standobyte/jojo/power/impl/stand/IStandPower;Lcom/github/standobyte/jojo/action/ActionTarget;)V",
            at = @At("HEAD"),
            remap = false)
    private void ger$onTimeStopPerform(World world, LivingEntity user, IStandPower userPower, ActionTarget target, CallbackInfo ci) {
        if (world.func_201670_d() || !(world instanceof ServerWorld)) {
            return;
        }

        ServerWorld serverWorld = (ServerWorld) world;
        BlockPos center = user.func_233580_cy_();
        RtzRewindManager.startTimeStopSession(serverWorld, center, TIME_STOP_MARK_RADIUS);
        markGerPlayersInTimeStopRange(serverWorld, center);
    }

    private void markGerPlayersInTimeStopRange(ServerWorld world, BlockPos center) {
        for (ServerPlayerEntity player : world.func_217369_A()) {
            if (!CheckTools.hasGerStand(player)) {
                continue;
            }
            if (!isInMarkRange(player.func_233580_cy_(), center)) {
                continue;
            }
            // Already marked players are skipped so their existing mark is not overwritten with
            // the current position.
            if (RtzRewindManager.hasReturnToZeroMark(world, player.func_110124_au())) {
                continue;
            }
            RtzRewindManager.setReturnToZeroMark(world, player.func_110124_au(), player.func_233580_cy_(), TIME_STOP_MARK_RADIUS);
        }
    }

    // Range is measured in chunks, not blocks
    private boolean isInMarkRange(BlockPos pos, BlockPos center) {
        int centerChunkX = center.func_177958_n() >> 4;
        int centerChunkZ = center.func_177952_p() >> 4;
        int posChunkX = pos.func_177958_n() >> 4;
        int posChunkZ = pos.func_177952_p() >> 4;
        // The area is a square: a player counts when each axis is within 8 chunks. Block x 100 is
        // chunk 6 and x 239 is chunk 14, a gap of 8 and in range; x 240 is chunk 15 and out. The
        // shift floors, so x -1 lands in chunk -1.
        return Math.abs(centerChunkX - posChunkX) <= TIME_STOP_MARK_RADIUS
                && Math.abs(centerChunkZ - posChunkZ) <= TIME_STOP_MARK_RADIUS;
    }
}
