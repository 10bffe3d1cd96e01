/*
 * Rewinds the currently active rewind session, then resumes every time stop in the world. Use is
 * allowed only while the manager reports an available mark. The static oldestTimeStoptick first
 * takes the session's oldest tick, and on a successful rewind is replaced by the rewind's target
 * tick.
 */
package com.renlalia.geraddon.action.returntozero;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.capability.world.TimeStopHandler;
import com.github.standobyte.jojo.capability.world.TimeStopInstance;
import com.github.standobyte.jojo.capability.world.WorldUtilCapProvider;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.renlalia.geraddon.timerecoder.RtzRewindManager;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class ReturnToZeroTime extends StandEntityAction {
   /**
    * One value shared by all instances and worlds; it starts at -1 and is overwritten on each
    * server-side use.
    */
   public static long oldestTimeStoptick = -1L;

   public ReturnToZeroTime(StandEntityAction.Builder builder) {
      super(builder);
   }

   protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower userPower, ActionTarget target) {
      // The check asks whether any mark exists in the world, not whether this user owns one.
      return !RtzRewindManager.hasAvailableMark(user.field_70170_p) ? ActionConditionResult.NEGATIVE : super.checkSpecificConditions(user, userPower, target);
   }

   public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
      super.standPerform(world, standEntity, userPower, task);
      // Ends the held action on both sides before any server work, so the action fires once per
      // use.
      userPower.stopHeldAction(false);
      if (!world.func_201670_d() && world instanceof ServerWorld) {
         ServerWorld serverWorld = (ServerWorld)world;
         // Set before the rewind, so a failed rewind still leaves the session's oldest tick here.
         oldestTimeStoptick = RtzRewindManager.getActiveSessionOldestTick(serverWorld);
         LivingEntity user = userPower.getUser();
         RtzRewindManager.RewindResult result = RtzRewindManager.rewindActiveSession(serverWorld, user != null ? user.func_110124_au() : null);
         if (!result.success) {
            return;
         }

         oldestTimeStoptick = result.targetTick;
         serverWorld.getCapability(WorldUtilCapProvider.CAPABILITY).ifPresent(cap -> {
            // Resumes every time stop from a copied list, so the loop walks a snapshot instead of
            // the live stream.
            List<TimeStopInstance> instances = cap.getTimeStopHandler().getAllTimeStopInstances().collect(Collectors.toList());

            for(TimeStopInstance instance : instances) {
               TimeStopHandler.resumeTime(serverWorld, instance);
            }

         });
      }
   }
}
