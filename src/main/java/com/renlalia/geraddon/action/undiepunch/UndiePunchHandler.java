package com.renlalia.geraddon.action.undiepunch;

import com.renlalia.geraddon.mixin.LivingEntityAccessor;
import com.renlalia.geraddon.network.NetworkHandler;
import com.renlalia.geraddon.network.packet.SyncUndiePullStateS2CPacket;
import com.renlalia.geraddon.network.packet.UndieReviveS2CPacket;
import com.renlalia.geraddon.utils.EntityTools;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.LivingEntity;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The undie mark lives in the entity's persistent data and is never removed. A marked entity that
 * dies is pulled back and, REVIVE_DELAY_TICKS server ticks later, revived and sent somewhere
 * random within TELEPORT_RADIUS.
 */
@Mod.EventBusSubscriber(modid = "geraddon", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class UndiePunchHandler {
    public static final String RESTRICT_SOUL_RESOLVE = "undieRestrictSoulResolve";
    public static final String CASTER_UUID = "undieCasterUuid";
    /**
     * Must stay below 20, the death time at which a dead entity is removed.
     */
    private static final int REVIVE_DELAY_TICKS = 10;
    private static final double TELEPORT_RADIUS = 16.0D;

    /**
     * Pulled entities and the server ticks left until their revival. Server thread only.
     */
    private static final Map<LivingEntity, Integer> PULLED = new LinkedHashMap<>();

    /**
     * A punch that kills has already passed the death event, so its target is pulled here.
     */
    public static void mark(LivingEntity target, LivingEntity caster) {
        target.getPersistentData().putBoolean(RESTRICT_SOUL_RESOLVE, true);
        target.getPersistentData().func_186854_a(CASTER_UUID, caster.getUUID());
        if (!target.func_70089_S()) {
            pull(target);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntityLiving();
        if (!entity.level.isClientSide && entity.getPersistentData().func_74767_n(RESTRICT_SOUL_RESOLVE)) {
            pull(entity);
        }
    }

    private static void pull(LivingEntity entity) {
        PULLED.put(entity, REVIVE_DELAY_TICKS);
        NetworkHandler.sendToDimension((ServerWorld) entity.level, new SyncUndiePullStateS2CPacket(entity.getId(), true));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Iterator<Map.Entry<LivingEntity, Integer>> it = PULLED.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<LivingEntity, Integer> entry = it.next();
            if (entry.getValue() > 1) {
                entry.setValue(entry.getValue() - 1);
                continue;
            }
            it.remove();
            revive(entry.getKey());
        }
    }

    /**
     * Mirrors the client side of UndieReviveS2CPacket: full health, the dead flag cleared and the
     * death and hurt counters zeroed, so the host no longer counts the entity towards removal.
     */
    private static void revive(LivingEntity entity) {
        entity.func_70606_j(entity.getMaxHealth());
        entity.revive();
        ((LivingEntityAccessor) entity).geraddon$setDead(false);
        entity.field_70725_aQ = 0;
        entity.field_70737_aN = 0;
        EntityTools.teleportRandomlyInRadius(entity, TELEPORT_RADIUS);
        NetworkHandler.sendToDimension((ServerWorld) entity.level, new UndieReviveS2CPacket(entity.getId(), entity.getHealth()));
    }
}
