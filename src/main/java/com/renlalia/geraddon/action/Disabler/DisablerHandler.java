/*
 * Keeps an entity's disabled state as an entity tag plus start and optional end ticks in its
 * persistent data. For server players, it also mirrors that state to the player's own client with
 * a sync packet. disable starts or restarts the state and enable ends it. The Forge living-update
 * handler resends the state each tick and calls enable once the time runs out.
 */
package com.renlalia.geraddon.action.Disabler;

import com.renlalia.geraddon.init.InitStands;
import com.renlalia.geraddon.network.NetworkHandler;
import com.renlalia.geraddon.network.packet.SyncDisablerStateS2CPacket;
import com.renlalia.geraddon.utils.TickTools;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "geraddon", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DisablerHandler {
    public static void disable(LivingEntity entity) {
        if (entity == null || entity.level.isClientSide) return;

        // 添加标签
        entity.addTag(Disabler.DISABLER_TAG);
        // 记录禁用开始时间，用于判断是否过期
        entity.getPersistentData().putLong(Disabler.DISABLER_TICK, TickTools.curTick());
        // Dropping any older end tick makes isExpired fall back to the start tick plus the
        // duration configured on GER_DISABLER.
        entity.getPersistentData().remove(Disabler.DISABLER_END_TICK);
        syncDisabled(entity, true);
    }

    public static void disable(LivingEntity entity, int durationTicks) {
        if (entity == null || entity.level.isClientSide) {
            return;
        }

        // A zero or negative duration ends the disablement at once instead of setting it.
        if (durationTicks <= 0) {
            enable(entity);
            return;
        }

        long now = TickTools.curTick();
        entity.addTag(Disabler.DISABLER_TAG);
        entity.getPersistentData().putLong(Disabler.DISABLER_TICK, now);
        entity.getPersistentData().putLong(Disabler.DISABLER_END_TICK, now + durationTicks);
        syncDisabled(entity, true);
    }

    // 关闭禁用
    public static void enable(LivingEntity entity) {
        if (entity == null || entity.level.isClientSide) return;

        entity.removeTag(Disabler.DISABLER_TAG);
        entity.getPersistentData().remove(Disabler.DISABLER_END_TICK);
        syncDisabled(entity, false);
    }

    public static boolean isDisabled(LivingEntity entity) {
        return entity != null && entity.getTags().contains(Disabler.DISABLER_TAG);
    }

    @SubscribeEvent
    public static void handlerDisablerTag(LivingEvent.LivingUpdateEvent event) {
        LivingEntity entity = event.getEntityLiving();
        if (!isDisabled(entity)) {
            return;
        }

        // Resent on every tick the entity stays disabled; only server players receive it.
        syncDisabled(entity, true);

        if (!isExpired(entity)) {
            return;
        }
        enable(entity);
    }

    private static boolean isExpired(LivingEntity entity) {
        long now = TickTools.curTick();
        if (entity.getPersistentData().contains(Disabler.DISABLER_END_TICK)) {
            return now >= entity.getPersistentData().getLong(Disabler.DISABLER_END_TICK);
        }
        // Without an end tick the check is strictly greater: start 1000 and duration 180 expire at
        // tick 1181, while an explicit end of 1040 expires at tick 1040. A missing start tick
        // reads as 0, so such an entity expires at once.
        return now - entity.getPersistentData().getLong(Disabler.DISABLER_TICK) >
                InitStands.GER_DISABLER.get().getDisablerDurationTick();
    }

    private static void syncDisabled(LivingEntity entity, boolean disabled) {
        if (entity instanceof ServerPlayerEntity) {
            NetworkHandler.sendToPlayer(
                    (ServerPlayerEntity) entity,
                    new SyncDisablerStateS2CPacket(entity.getId(), disabled));
        }
    }

}
