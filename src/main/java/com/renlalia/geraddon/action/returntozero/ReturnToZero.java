/*
 * Implements the Return To Zero stand action, which rewinds the world to the user's mark and plays
 * its effects. On both sides, checkSpecificConditions gates use on a mark existing and on enough
 * stamina, but stamina is charged only in standPerform and only after a successful rewind. On the
 * server, standPerform either force-completes a rewind already running and closes its visuals, or
 * starts a new rewind. After starting one, it derives how long the effect lasts from how far back
 * the rewind went. It then locks out the other rewound entities for that long, resumes every time
 * stop, and sends sound and VFX packets to the dimension.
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
import com.renlalia.geraddon.action.Disabler.DisablerHandler;
import com.renlalia.geraddon.client.RtzMarkClientState;
import com.renlalia.geraddon.network.NetworkHandler;
import com.renlalia.geraddon.network.packet.PlayReturnToZeroSoundS2CPacket;
import com.renlalia.geraddon.network.packet.StartRtzVfxS2CPacket;
import com.renlalia.geraddon.network.packet.StopReturnToZeroSkyS2CPacket;
import com.renlalia.geraddon.timerecoder.RtzRewindManager;
import com.renlalia.geraddon.utils.CheckTools;
import com.renlalia.geraddon.vfx.domain.network.packet.S2CRemoveRtzDomainsPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class ReturnToZero extends StandEntityAction {
   private static final float DEFAULT_RTZ_VFX_RADIUS = 128.0F;
   private static final int RTZ_VFX_EXPAND_TICKS = 4;
   private static final int RTZ_VFX_CLOSE_TICKS = 0;
   private static final int RTZ_VFX_FADE_IN_TICKS = 8;
   private static final int RTZ_VFX_FADE_OUT_TICKS = 15;
   private static final int RTZ_VFX_MIN_KEEP_TICKS = 1;
   private static final boolean RTZ_HIDE_BLOCK_RENDERING = true;
   private static final float CHUNK_TO_BLOCK_SCALE = 16.0F;
   /**
    * Cost from the builder; 0 turns off both the stamina check and the stamina charge.
    */
   private final float configuredStaminaCost;

   public ReturnToZero(ReturnToZero.Builder builder) {
      super(builder);
      this.configuredStaminaCost = builder.configuredStaminaCost;
   }

   /**
    * Reported as 0 so no stamina is taken up front; the real charge happens in standPerform once
    * the rewind has succeeded.
    */
   public float getStaminaCost(IStandPower power) {
      return 0.0F;
   }

   /**
    * The UI still shows the configured cost even though getStaminaCost reports 0.
    */
   @Override
   public float getCostToRender(IStandPower power, ActionTarget target) {
      return this.configuredStaminaCost;
   }

   public boolean staminaConsumedDifferently(IStandPower power) {
      return true;
   }

   @Override
   protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower power, ActionTarget target) {
      // Clients cannot see the server's mark data, so they read the synced client state, while the
      // server asks the rewind manager directly.
      boolean hasMark = user.field_70170_p.func_201670_d()
         ? RtzMarkClientState.hasMark(user.func_110124_au())
         : RtzRewindManager.hasReturnToZeroMark(user.field_70170_p, user.func_110124_au());
      if (!hasMark) {
         return this.conditionMessage("no_rewind_mark");
      } else {
         // The stamina check is skipped when the cost is 0 or the power does not use stamina.
         return this.configuredStaminaCost > 0.0F && power.usesStamina() && power.getStamina() < this.configuredStaminaCost
            ? this.conditionMessage("no_stamina")
            : super.checkSpecificConditions(user, power, target);
      }
   }

   @Override
   public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
      super.standPerform(world, standEntity, userPower, task);
      if (!world.func_201670_d() && world instanceof ServerWorld) {
         ServerWorld serverWorld = (ServerWorld)world;
         LivingEntity user = userPower.getUser();
         UUID initiatorUuid = user != null ? user.func_110124_au() : null;
         // Packets that close the VFX need an owner, so the stand's UUID stands in when there is
         // no user.
         UUID vfxOwnerUuid = initiatorUuid != null ? initiatorUuid : standEntity.func_110124_au();
         // A second use during an active rewind finishes it at once instead of starting another;
         // the VFX is closed only if the manager returns a result.
         if (RtzRewindManager.isRewinding(serverWorld)) {
            RtzRewindManager.forceCompleteActiveRewind(serverWorld, initiatorUuid)
               .ifPresent(result -> this.forceCloseReturnToZeroVfx(serverWorld, vfxOwnerUuid));
         } else {
            // Read before the rewind so the VFX packet reflects the state at the moment of use.
            boolean isTimeErasing = CheckTools.isKingCrimsonTimeEraseActive(serverWorld);
            this.resolveRtzVfxRadius(serverWorld, initiatorUuid, DEFAULT_RTZ_VFX_RADIUS, CHUNK_TO_BLOCK_SCALE);
            RtzRewindManager.RewindResult rewindResult = RtzRewindManager.rewindToReturnToZeroMark(serverWorld, initiatorUuid, true, true);
            List<LivingEntity> entities = RtzRewindManager.getRewindingLivingEntities(serverWorld);
            // The duration is computed before stamina is charged, so entities are disabled even if
            // the charge below fails.
            int keepTicks = this.resolveDynamicKeepTicks(world.func_82737_E(), rewindResult);
            this.disableOtherActions(user, keepTicks, entities);
            if (rewindResult.success) {
               // If the charge fails, the method returns early, so time stops are not resumed and
               // no sound or VFX is sent.
               if (this.configuredStaminaCost > 0.0F && !userPower.consumeStamina(this.configuredStaminaCost)) {
                  return;
               }
   
               this.forceResumeTimeStops(serverWorld);
               this.playReturnToZeroSound(serverWorld, standEntity, keepTicks);
               this.startReturnToZeroVfx(serverWorld, standEntity, keepTicks, isTimeErasing, entities);
            }

         }
      }
   }

   private void disableOtherActions(LivingEntity user, int keepTicks, List<LivingEntity> entities) {
      // Disable other actions for all rewinded entity except user
      for (LivingEntity e : entities) {
         // Comparison is by equals, so with a null user nobody is skipped.
         if (e.equals(user)) continue;
         DisablerHandler.disable(e, keepTicks);
      }
   }

   private void playReturnToZeroSound(ServerWorld world, StandEntity standEntity, int keepTicks) {
      // Example: keepTicks 10 gives 10 total and 9 fade-out ticks; keepTicks 40 gives 15 fade-out
      // ticks; keepTicks 0 becomes 1 total and 0 fade-out ticks.
      int totalSoundTicks = Math.max(1, keepTicks);
      int fadeOutTicks = Math.min(15, Math.max(0, totalSoundTicks - 1));
      NetworkHandler.sendToDimension(
         world,
         new PlayReturnToZeroSoundS2CPacket(standEntity.func_145782_y(), totalSoundTicks, fadeOutTicks)
      );
   }

   private void forceResumeTimeStops(ServerWorld world) {
      world.getCapability(WorldUtilCapProvider.CAPABILITY).ifPresent(cap -> {
         // Copies the instances into a list first, so the loop walks a snapshot rather than the
         // live stream while each one is resumed.
         List<TimeStopInstance> instances = cap.getTimeStopHandler().getAllTimeStopInstances().collect(Collectors.toList());

         for (TimeStopInstance instance : instances) {
            TimeStopHandler.resumeTime(world, instance);
         }
      });
   }

   private void startReturnToZeroVfx(
      ServerWorld world,
      StandEntity standEntity,
      int keepTicks,
      boolean wasTimeErasing,
      List<LivingEntity> entities
   ) {
      List<Integer> entityIds = new ArrayList<>(entities.size());
      for (LivingEntity entity : entities) {
         // Only entities that are alive and still in this world are sent, because clients in this
         // dimension can only resolve those IDs.
         if (entity != null && entity.func_70089_S() && entity.field_70170_p == world) {
            entityIds.add(entity.func_145782_y());
         }
      }

      NetworkHandler.sendToDimension(
         world,
         new StartRtzVfxS2CPacket(
            world.func_82737_E(),
            RTZ_VFX_EXPAND_TICKS,
            keepTicks,
            RTZ_VFX_CLOSE_TICKS,
            RTZ_VFX_FADE_IN_TICKS,
            RTZ_VFX_FADE_OUT_TICKS,
            standEntity.func_145782_y(),
            wasTimeErasing,
            entityIds
         )
      );
   }

   private void forceCloseReturnToZeroVfx(ServerWorld world, UUID ownerUuid) {
      // Two packets are sent: one stops the sky effect and one removes the domains owned by this
      // UUID.
      NetworkHandler.sendToDimension(world, new StopReturnToZeroSkyS2CPacket());
      NetworkHandler.sendToDimension(world, new S2CRemoveRtzDomainsPacket(ownerUuid));
   }

   private int resolveDynamicKeepTicks(long nowTick, RtzRewindManager.RewindResult rewindResult) {
      // Only a newly started rewind gets a computed duration; any other result message gives 1
      // tick.
      if (rewindResult.message != null && rewindResult.message.contains("started")) {
         long rewindTicks = Math.max(1L, nowTick - rewindResult.targetTick);
         // Example: now 1000 and target 900 gives 100 rewind ticks, minus 8 fade-in and 15
         // fade-out, for 77 keep ticks; a 20-tick rewind is raised to the minimum of 1.
         long keep = rewindTicks - RTZ_VFX_FADE_IN_TICKS - RTZ_VFX_FADE_OUT_TICKS;
         if (keep < 1L) {
            keep = 1L;
         }

         return (int)Math.min(Integer.MAX_VALUE, keep);
      } else {
         return 1;
      }
   }

   public float resolveRtzVfxRadius(ServerWorld world, UUID ownerUuid, float defaultRadius, float chunkToBlockScale) {
      Optional<RtzRewindManager.Mark> mark = RtzRewindManager.getReturnToZeroMark(world, ownerUuid);
      if (!mark.isPresent()) {
         return defaultRadius;
      }

      // Converts the mark's chunk radius to blocks, clamped at 0. Example: a chunk radius of 8
      // gives 128 blocks. With no mark, the default is returned.
      return Math.max(0.0F, (float)(mark.get()).chunkRadius * chunkToBlockScale);
   }

   public static class Builder extends ReturnToZero.AbstractBuilder<ReturnToZero.Builder> {
      protected float configuredStaminaCost = 0.0F;

      /**
       * Passes the cost to the parent builder and also keeps it here, because the action needs the
       * raw value for its own checks and charge.
       */
      public ReturnToZero.Builder staminaCost(float staminaCost) {
         super.staminaCost(staminaCost);
         this.configuredStaminaCost = staminaCost;
         return this.getThis();
      }

      protected ReturnToZero.Builder getThis() {
         return this;
      }
   }

   public abstract static class AbstractBuilder<T extends ReturnToZero.AbstractBuilder<T>> extends StandEntityAction.AbstractBuilder<T> {
   }
}
