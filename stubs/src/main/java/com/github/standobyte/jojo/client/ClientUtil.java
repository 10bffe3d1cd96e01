// Stand-in for the stand mod's ClientUtil: what the local player can see and hear of stands, and its client-side twin.
package com.github.standobyte.jojo.client;

import com.github.standobyte.jojo.power.impl.stand.IStandPower;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

public class ClientUtil {

    /** Only stand users hear (and see) stands. */
    public static boolean canHearStands() {
        PlayerEntity player = Minecraft.getInstance().player;
        return player != null && IStandPower.getStandPowerOptional(player).map(IStandPower::hasPower).orElse(false);
    }

    public static boolean canSeeStands() {
        return canHearStands();
    }

    /** The local player when {@code user} is its server-side twin, else null. */
    public static LivingEntity getClientTwin(LivingEntity user) {
        PlayerEntity player = Minecraft.getInstance().player;
        return player != null && player != user && player.getUUID().equals(user.getUUID()) ? player : null;
    }
}
