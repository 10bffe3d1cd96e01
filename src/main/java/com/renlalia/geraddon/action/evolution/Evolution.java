/*
 * Evolves a Gold Experience stand at maximum resolve into the stand registered as STAND_GER_STAND,
 * using a beetle arrow held in either hand. standPerform consumes one arrow, lifts the user with
 * levitation, plays the first voice line and sends the full evolution effect. standTickPerform
 * then plays further sounds at fixed task ticks. The PERFORM to RECOVERY phase change swaps
 * levitation for slow falling and only then replaces the power. If the stand entity implements
 * GoldExperienceEvolutionItemHandler, it is told to hold the arrow during the animation and to
 * drop it at the swap.
 */
package com.renlalia.geraddon.action.evolution;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.init.ModItems;
import com.github.standobyte.jojo.init.ModStatusEffects;
import com.github.standobyte.jojo.init.power.stand.ModStandsInit;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.renlalia.geraddon.init.InitSounds;
import com.renlalia.geraddon.init.InitStands;
import com.renlalia.geraddon.network.NetworkHandler;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class Evolution extends StandEntityAction {
    public static final int BEETLE_ARROW_HOLD_TICKS = 300;
    public static final int EVOLUTION_1_HOLD_TICKS = 20;
    public static final int EVOLUTION_INTRO_TICKS = 22;
    public static final int EVOLUTION_POSE_TRANSITION_TICKS = 2;
    public static final int EVOLUTION_VFX_DELAY_TICKS = 22;
    public static final int EVOLUTION_RECOVERY_TICKS = 5;
    public static final int EVOLUTION_LEVITATION_TICKS =  300;
    public static final int EVOLUTION_SLOW_FALLING_TICKS = 100;
    public static final int EVOLUTION_RESOLVE_TICKS=2900;
    private static final int EVOLUTION_RESOLVE_AMPLIFIER = 5;
    private static final int EVOLUTION_INSERT_SOUND_TICKS = 26;
    private static final int EVOLUTION_END_SOUND_ADVANCE_TICKS = 20;

    public Evolution(StandEntityAction.Builder builder) {
        super(builder);
    }

    @Override
    protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        // Checked in this order, so a user lacking several things sees the first failing message;
        // a non-player user always gets no_beetle_arrow.
        if (!isGoldExperience(power)) {
            return conditionMessage("not_gold_experience");
        }
        if (power.getResolveLevel() < power.getMaxResolveLevel()) {
            return conditionMessage("not_max_resolve");
        }
        if (user instanceof PlayerEntity && !findHeldBeetleArrow((PlayerEntity) user).isEmpty()) {
            return super.checkSpecificConditions(user, power, target);
        }
        return conditionMessage("no_beetle_arrow");
    }

    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        super.standPerform(world, standEntity, userPower, task);
        // Runs before the client-side return, so both sides show the stand holding the arrow for
        // BEETLE_ARROW_HOLD_TICKS.
        if (standEntity instanceof GoldExperienceEvolutionItemHandler) {
            ((GoldExperienceEvolutionItemHandler) standEntity).holdBeetleArrow(BEETLE_ARROW_HOLD_TICKS);
        }
        if (world.isClientSide()) return;

        LivingEntity user = userPower.getUser();
        if (!(user instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) user;
        // The arrow is looked up again on the server; without one, the action stops before
        // consuming anything or starting effects.
        ItemStack beetleArrow = findHeldBeetleArrow(player);
        if (beetleArrow.isEmpty()) return;

        consumeBeetleArrow(player, beetleArrow);
        startMovementEffects(userPower);
        playStandSound(world, standEntity, InitSounds.GER_EVOLUTION_VOICELINE1.get());

        if (world instanceof ServerWorld) {
            NetworkHandler.sendEvolutionFullEffect(
                    (ServerWorld) world,
                    standEntity,
                    278,
                    EVOLUTION_INTRO_TICKS);
        }
    }

    @Override
    public void phaseTransition(World world, StandEntity standEntity, IStandPower userPower,
                                StandEntityAction.Phase from, StandEntityAction.Phase to, StandEntityTask task, int nextPhaseTicks) {
        super.phaseTransition(world, standEntity, userPower, from, to, task, nextPhaseTicks);
        // Only the end of the perform phase triggers the evolution; other phase changes leave the
        // user and power untouched here.
        if (from == StandEntityAction.Phase.PERFORM && to == StandEntityAction.Phase.RECOVERY) {
            finishMovementEffects(world, userPower);
            evolveAfterAnimation(world, standEntity, userPower);
        }
    }

    public void standTickPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        if (world.isClientSide) return;
        // Exact tick matches, so each sound plays once per run as long as the task reaches that
        // tick.
        if (task.getTick() == 20) {
            playStandSound(world, standEntity, InitSounds.GER_EVOLUTION_INSERT.get());
        } else if (task.getTick() == 46) {
            playStandSound(world, standEntity, InitSounds.GER_EVOLUTION_VOICELINE2.get());
        } else if (task.getTick() == 280) {
            playStandSound(world, standEntity, InitSounds.GER_EVOLUTION_END.get());
        }
    }

    private static void playStandSound(World world, StandEntity standEntity, SoundEvent sound) {
        // A null player argument plays the sound for every nearby listener, the user included.
        world.playSound(
                null,
                standEntity.getX(),
                standEntity.getY(),
                standEntity.getZ(),
                sound,
                standEntity.getSoundSource(),
                1.0F,
                1.0F);
    }

    private static void startMovementEffects(IStandPower userPower) {
        LivingEntity user = userPower.getUser();
        if (user == null) return;

        user.addEffect(new EffectInstance(Effects.LEVITATION, EVOLUTION_LEVITATION_TICKS, 0, false, false, true));
    }

    private static void finishMovementEffects(World world, IStandPower userPower) {
        if (world.isClientSide) return;

        LivingEntity user = userPower.getUser();
        if (user == null) return;

        user.removeEffect(Effects.LEVITATION);
        // Slow falling for 100 ticks lets the user come down from the levitation without fall
        // damage.
        user.addEffect(new EffectInstance(Effects.SLOW_FALLING, EVOLUTION_SLOW_FALLING_TICKS, 0, false, false, true));
    }

    // 最后才换灵
    private static void evolveAfterAnimation(World world, StandEntity standEntity, IStandPower userPower) {
        if (world.isClientSide) return;

        // Conditions are checked again because the power or resolve may have changed during the
        // perform phase.
        if (!isGoldExperience(userPower)) return;
        if (userPower.getResolveLevel() < userPower.getMaxResolveLevel()) return;

        LivingEntity user = userPower.getUser();
        if (!(user instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) user;

        if (standEntity instanceof GoldExperienceEvolutionItemHandler) {
            ((GoldExperienceEvolutionItemHandler) standEntity).holdBeetleArrow(0);
        }

        // The old power is cleared before the new one is given; if givePower returns false, the
        // method stops before the damage and resolve effect.
        userPower.clear();
        if (!userPower.givePower(InitStands.STAND_GER_STAND.getStandType())) return;

        // One point of damage, attributed to the player, comes with a resolve effect at amplifier
        // 5 for 2900 ticks.
        player.hurt(DamageSource.playerAttack(player), 1.0F);
        player.addEffect(new EffectInstance(
                ModStatusEffects.RESOLVE.get(),
                EVOLUTION_RESOLVE_TICKS,
                EVOLUTION_RESOLVE_AMPLIFIER,
                false,
                false,
                true));
    }

    private static boolean isGoldExperience(IStandPower power) {
        // False for a null power, a power without a stand, or a stand of any other type.
        return power != null
                && power.hasPower()
                && power.getStandInstance()
                .map(stand -> stand.getType() == ModStandsInit.STAND_GOLD_EXPERIENCE.getStandType())
                .orElse(false);
    }

    private static ItemStack findHeldBeetleArrow(PlayerEntity player) {
        // The main hand wins when both hands hold a beetle arrow. The returned stack is the live
        // inventory stack, so shrinking it removes the item.
        ItemStack mainHand = player.getItemInHand(Hand.MAIN_HAND);
        if (isBeetleArrow(mainHand)) return mainHand;

        ItemStack offHand = player.getItemInHand(Hand.OFF_HAND);
        if (isBeetleArrow(offHand)) return offHand;

        return ItemStack.EMPTY;
    }

    private static boolean isBeetleArrow(ItemStack stack) {
        return stack != null && !stack.isEmpty() && stack.getItem() == ModItems.STAND_ARROW_BEETLE.get();
    }

    private static void consumeBeetleArrow(PlayerEntity player, ItemStack beetleArrow) {
        beetleArrow.shrink(1);
        player.inventory.setChanged();
    }
}
