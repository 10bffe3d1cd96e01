// Stand-in for the stand mod's StandEntityMeleeBarrage: a rush of punches, one hit every other perform tick.
package com.github.standobyte.jojo.action.stand;

import java.util.function.Supplier;

import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.entity.stand.StandPose;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;

import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

public class StandEntityMeleeBarrage extends StandEntityAction {
    public static final float HIT_DAMAGE_FACTOR = 0.2F;
    private final Supplier<SoundEvent> barrageHitSound;

    public StandEntityMeleeBarrage(StandEntityMeleeBarrage.Builder builder) {
        super(builder);
        this.barrageHitSound = builder.barrageHitSound;
    }

    @Override
    public void standTickPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        if (!world.isClientSide && task.getTick() % 2 == 0) {
            hitTarget(world, standEntity, userPower, task, (float) standEntity.getAttackDamage() * HIT_DAMAGE_FACTOR, barrageHitSound);
        }
    }

    public static class Builder extends StandEntityAction.AbstractBuilder<StandEntityMeleeBarrage.Builder> {
        private Supplier<SoundEvent> barrageHitSound;

        public Builder() {
            standPose(StandPose.BARRAGE).standPerformDuration(20).standRecoveryTicks(5);
        }

        /** Played at the target on each hit. */
        public StandEntityMeleeBarrage.Builder barrageHitSound(Supplier<SoundEvent> sound) {
            this.barrageHitSound = sound;
            return this;
        }

        @Override
        protected StandEntityMeleeBarrage.Builder getThis() {
            return this;
        }
    }
}
