// Stand-in for the stand mod's StandEntity: a stand beside its user, carrying out one task at a time, its power from the stand stats.
package com.github.standobyte.jojo.entity.stand;

import java.util.Optional;

import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.stats.StandStats;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

public class StandEntity extends LivingEntity {
    /** Attack damage per point of the power stat. */
    public static final double DAMAGE_PER_POWER = 0.5D;
    private StandRelativeOffset defaultOffset = StandRelativeOffset.withYOffset(-0.75, 0.2, -0.75);
    private LivingEntity user;
    private IStandPower userPower;
    private StandEntityTask task;

    public StandEntity(StandEntityType<? extends StandEntity> type, World world) {
        super(type, world);
    }

    /** Binds the stand to its user and puts it at its place beside the user. */
    public void setUser(LivingEntity user, IStandPower userPower) {
        this.user = user;
        this.userPower = userPower;
        followUser();
    }

    public LivingEntity getUser() {
        return user;
    }

    public void setDefaultOffsetFromUser(StandRelativeOffset offset) {
        this.defaultOffset = offset;
    }

    private void followUser() {
        Vector3d pos = defaultOffset.from(user);
        setPos(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c);
        field_70177_z = user.field_70177_z;
        field_70125_A = user.field_70125_A;
    }

    /** Follows the user and runs the task's phases; removed with its user. */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (level.isClientSide || user == null) {
            return;
        }
        if (!user.func_70089_S()) {
            userPower.unsummon();
            return;
        }
        followUser();
        if (task != null) {
            StandEntityTask current = task;
            if (current.phase == StandEntityAction.Phase.PERFORM) {
                current.getAction().standTickPerform(level, this, userPower, current);
            }
            if (task == current && ++current.tick >= current.phaseTicks) {
                nextPhase(current);
            }
        }
    }

    public void startTask(StandEntityAction action, ActionTarget target) {
        stopTask();
        task = new StandEntityTask(action, target);
        nextPhase(task);
    }

    /** Moves the task on to its next phase that has ticks (the task ends after recovery). */
    private void nextPhase(StandEntityTask current) {
        StandEntityAction.Phase from = current.phase;
        StandEntityAction.Phase to = from;
        do {
            to = to == null ? StandEntityAction.Phase.WINDUP : to == StandEntityAction.Phase.RECOVERY ? null
                    : StandEntityAction.Phase.values()[to.ordinal() + 1];
        } while (to != null && to != StandEntityAction.Phase.PERFORM && current.getAction().getPhaseTicks(to) <= 0);
        setPhase(current, from, to);
    }

    private void setPhase(StandEntityTask current, StandEntityAction.Phase from, StandEntityAction.Phase to) {
        int ticks = to == null ? 0 : current.getAction().getPhaseTicks(to);
        current.phase = to;
        current.tick = 0;
        current.phaseTicks = ticks;
        if (to == null) {
            task = null;
        }
        current.getAction().phaseTransition(level, this, userPower, from, to, current, ticks);
        if (to == StandEntityAction.Phase.PERFORM && task == current) {
            current.getAction().standPerform(level, this, userPower, current);
        }
    }

    /** Ends the task at once. */
    public void stopTask() {
        StandEntityTask current = task;
        if (current != null) {
            task = null;
            current.getAction().phaseTransition(level, this, userPower, current.phase, null, current, 0);
        }
    }

    /** A held hold-to-fire windup: fired at once, or dropped. */
    public void stopHeldTask(boolean fire) {
        if (task != null && task.phase == StandEntityAction.Phase.WINDUP && task.getAction().isHoldToFire()) {
            if (fire) {
                setPhase(task, StandEntityAction.Phase.WINDUP, StandEntityAction.Phase.PERFORM);
            } else {
                stopTask();
            }
        }
    }

    public Optional<StandEntityTask> getCurrentTask() {
        return Optional.ofNullable(task);
    }

    public Optional<StandEntityAction.Phase> getCurrentTaskPhase() {
        return getCurrentTask().map(StandEntityTask::getPhase);
    }

    /** How far the current phase has run, 0 to 1, between ticks. */
    public float getCurrentTaskPhaseCompletion(float partialTick) {
        return task == null || task.phaseTicks <= 0 ? 0.0F : Math.min(1.0F, (task.tick + partialTick) / task.phaseTicks);
    }

    public StandPose getStandPose() {
        return task != null ? task.getAction().getStandPose() : StandPose.IDLE;
    }

    private StandStats getStats() {
        return userPower != null && userPower.hasPower() ? userPower.getType().getDefaultStats() : null;
    }

    /** How far from its user the stand acts: the effective range of its stats. */
    public double getMaxEffectiveRange() {
        StandStats stats = getStats();
        return stats != null ? stats.getEffectiveRange() : 0.0D;
    }

    public double getAttackDamage() {
        StandStats stats = getStats();
        return stats != null ? stats.getBasePower() * DAMAGE_PER_POWER : 0.0D;
    }

    /** Damage dealt by the stand, on its user's behalf. */
    public DamageSource attackDamageSource() {
        return new DamageSource("stand", this, user) { };
    }

    /** Stands are seen only by stand users. */
    public boolean isVisibleForAll() {
        return false;
    }
}
