// Stand-in for the stand mod's IStandPower: the stand power of a living entity (one per entity UUID).
package com.github.standobyte.jojo.power.impl.stand;

import java.util.Optional;

import com.github.standobyte.jojo.action.Action;
import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.power.impl.stand.type.StandType;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.common.capabilities.LazyOptional;

public interface IStandPower {

    static LazyOptional<IStandPower> getStandPowerOptional(LivingEntity entity) {
        return LazyOptional.of(() -> StandPower.of(entity));
    }

    static IStandPower getPlayerStandPower(PlayerEntity player) {
        return StandPower.of(player);
    }

    LivingEntity getUser();

    boolean hasPower();

    StandType<?> getType();

    Optional<StandInstance> getStandInstance();

    /** Gives the stand; false if the power already has one. */
    boolean givePower(StandType<?> type);

    /** Takes the stand away (unsummoning it), with its resolve, stamina and cooldowns. */
    void clear();

    boolean usesStamina();

    float getStamina();

    void setStamina(float stamina);

    /** Takes the amount if there is that much: true if taken. */
    boolean consumeStamina(float amount);

    int getResolveLevel();

    void setResolveLevel(int level);

    int getMaxResolveLevel();

    int getCooldown(Action<?> action);

    /** The stand entity while summoned, else null. */
    StandEntity getStandManifestation();

    /** Summons the stand entity next to the user (or gives the one out): null if the stand has no entity. */
    StandEntity summon();

    void unsummon();

    /** Ends a held hold-to-fire action: fired at once, or dropped. */
    void stopHeldAction(boolean shouldFire);

    boolean canLeap();

    /** The user's key for an action: conditions checked (client side first for the local player), cost paid, action used. */
    ActionConditionResult clickAction(Action<IStandPower> action, boolean shift, ActionTarget target);
}
