// Stand-in for the stand mod's StandEntityAction: an action the summoned stand carries out as a task (windup, perform, recovery).
package com.github.standobyte.jojo.action.stand;

import java.util.function.Supplier;

import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.entity.stand.StandPose;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

public class StandEntityAction extends StandAction {
    private final StandPose standPose;
    private final int windupTicks;
    private final int performTicks;
    private final int recoveryTicks;
    private final boolean holdToFire;
    private final Supplier<SoundEvent> standSound;

    public StandEntityAction(StandEntityAction.AbstractBuilder<?> builder) {
        super(builder);
        this.standPose = builder.standPose;
        this.windupTicks = builder.windupTicks;
        this.performTicks = builder.performTicks;
        this.recoveryTicks = builder.recoveryTicks;
        this.holdToFire = builder.holdToFire;
        this.standSound = builder.standSound;
    }

    /** Summons the stand if needed and gives it this action as its task. */
    @Override
    public void perform(World world, LivingEntity user, IStandPower power, ActionTarget target) {
        StandEntity stand = power.summon();
        if (stand != null) {
            stand.startTask(this, target);
        }
    }

    /** At the start of the perform phase: the stand's sound. */
    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        if (standSound != null && !world.isClientSide) {
            playSound(world, standEntity, standSound.get());
        }
    }

    /** Each tick of the perform phase. */
    public void standTickPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
    }

    /** At each change of the task's phase; {@code to} is null when the task ends. */
    public void phaseTransition(World world, StandEntity standEntity, IStandPower userPower,
            Phase from, Phase to, StandEntityTask task, int nextPhaseTicks) {
    }

    public StandPose getStandPose() {
        return standPose;
    }

    public int getPhaseTicks(Phase phase) {
        return phase == Phase.WINDUP ? windupTicks : phase == Phase.PERFORM ? performTicks : recoveryTicks;
    }

    /** Whether the windup is the held button of a hold-to-fire action. */
    public boolean isHoldToFire() {
        return holdToFire;
    }

    /** The stand hits the task's target, if it is a living entity in its reach: true when it was hurt. */
    protected boolean hitTarget(World world, StandEntity stand, IStandPower power, StandEntityTask task, float damage,
            Supplier<SoundEvent> hitSound) {
        Entity entity = task.getTarget().getEntity();
        LivingEntity user = stand.getUser();
        if (!(entity instanceof LivingEntity) || entity == user || entity == stand || !entity.func_70089_S()
                || entity.position().func_72438_d(user.position()) > stand.getMaxEffectiveRange()) {
            return false;
        }
        LivingEntity target = (LivingEntity) entity;
        target.field_70172_ad = 0;
        if (!target.hurt(stand.attackDamageSource(), damage)) {
            return false;
        }
        if (hitSound != null) {
            playSound(world, target, hitSound.get());
        }
        onTargetHit(world, stand, power, target);
        return true;
    }

    /** After the stand's hit hurt the target. */
    protected void onTargetHit(World world, StandEntity stand, IStandPower power, LivingEntity target) {
    }

    protected static void playSound(World world, Entity at, SoundEvent sound) {
        world.playSound(null, at.getX(), at.getY(), at.getZ(), sound, at.getSoundSource(), 1.0F, 1.0F);
    }

    public enum Phase {
        WINDUP, PERFORM, RECOVERY
    }

    public static class Builder extends StandEntityAction.AbstractBuilder<StandEntityAction.Builder> {
        @Override
        protected StandEntityAction.Builder getThis() {
            return this;
        }
    }

    public abstract static class AbstractBuilder<T extends StandEntityAction.AbstractBuilder<T>> extends StandAction.AbstractBuilder<T> {
        private StandPose standPose = StandPose.IDLE;
        private int windupTicks;
        private int performTicks = 1;
        private int recoveryTicks;
        private boolean holdToFire;
        private Supplier<SoundEvent> standSound;

        public T standPose(StandPose standPose) {
            this.standPose = standPose;
            return getThis();
        }

        public T standWindupDuration(int ticks) {
            this.windupTicks = ticks;
            return getThis();
        }

        public T standPerformDuration(int ticks) {
            this.performTicks = ticks;
            return getThis();
        }

        public T standRecoveryTicks(int ticks) {
            this.recoveryTicks = ticks;
            return getThis();
        }

        /** The button is held {@code ticks} through the windup, then the action fires (the host's only kind: autoFire). */
        public T holdToFire(int ticks, boolean autoFire) {
            this.windupTicks = ticks;
            this.holdToFire = true;
            return getThis();
        }

        /** Played by the stand at the start of the perform phase. */
        public T standSound(Supplier<SoundEvent> sound) {
            this.standSound = sound;
            return getThis();
        }
    }
}
