// Stand-in for the stand mod's game-event handlers: powers and time stops tick with the server world; the dead leave souls.
package com.github.standobyte.jojo;

import com.github.standobyte.jojo.capability.world.WorldUtilCapProvider;
import com.github.standobyte.jojo.entity.SoulEntity;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.power.impl.stand.StandPower;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jojo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ForgeBusEventSubscriber {

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.world.isClientSide) {
            StandPower.tickAll(event.world);
            event.world.getCapability(WorldUtilCapProvider.CAPABILITY).ifPresent(cap -> cap.getTimeStopHandler().tick());
        }
    }

    /** Lowest priority: a death another mod cancels leaves no soul. Its killer: the blow's entity, else whom the kill is credited to. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntityLiving();
        if (dead.level.isClientSide || dead instanceof StandEntity) {
            return;
        }
        Entity killer = event.getSource().getEntity();
        dead.level.addFreshEntity(new SoulEntity(dead.level, dead,
                killer instanceof LivingEntity ? (LivingEntity) killer : dead.func_110142_aN().func_94550_c()));
    }
}
