/*
 * Places the Return To Zero mark at the user's current block position with a fixed radius, so
 * ReturnToZero can rewind to it later. Only the server records the mark. The stand's task is
 * stopped right away, making this a one-shot action.
 */
package com.renlalia.geraddon.action.returntozero;

import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.renlalia.geraddon.timerecoder.RtzRewindManager;

import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class ReturnToZeroSetMark extends StandEntityAction {
   private static final int MARK_RADIUS = 8;

   public ReturnToZeroSetMark(StandEntityAction.Builder builder) {
      super(builder);
   }

   public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
      super.standPerform(world, standEntity, userPower, task);
      if (!world.func_201670_d() && world instanceof ServerWorld) {
         LivingEntity user = userPower.getUser();
         if (user != null) {
            // The mark is keyed by the user's UUID, so with no user nothing is recorded.
            RtzRewindManager.setReturnToZeroMark((ServerWorld)world, user.func_110124_au(), user.func_233580_cy_(), MARK_RADIUS);
         }

         // Runs even when no mark was set, so the task ends in every server-side case.
         standEntity.stopTask();
      }
   }
}
