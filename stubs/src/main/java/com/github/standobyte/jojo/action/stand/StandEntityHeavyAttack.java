// Stand-in for the stand mod's StandEntityHeavyAttack: a wound-up punch doing one and a half times the stand's attack damage.
package com.github.standobyte.jojo.action.stand;

import java.util.function.Supplier;

import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.entity.stand.StandPose;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;

import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

public class StandEntityHeavyAttack extends StandEntityAction {
    public static final float DAMAGE_FACTOR = 1.5F;
    private final Supplier<SoundEvent> punchSound;

    public StandEntityHeavyAttack(StandEntityHeavyAttack.Builder builder) {
        super(builder);
        this.punchSound = builder.punchSound;
    }

    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        super.standPerform(world, standEntity, userPower, task);
        if (!world.isClientSide) {
            if (punchSound != null) {
                playSound(world, standEntity, punchSound.get());
            }
            hitTarget(world, standEntity, userPower, task, (float) standEntity.getAttackDamage() * DAMAGE_FACTOR, null);
        }
    }

    public static class Builder extends StandEntityAction.AbstractBuilder<StandEntityHeavyAttack.Builder> {
        private Supplier<SoundEvent> punchSound;

        public Builder() {
            standPose(StandPose.HEAVY_ATTACK).standWindupDuration(5).standRecoveryTicks(10);
        }

        public StandEntityHeavyAttack.Builder punchSound(Supplier<SoundEvent> sound) {
            this.punchSound = sound;
            return this;
        }

        /** The attack that finishes off a worn-down target in its stead: the stand-in has no finisher charge, so none is used. */
        public StandEntityHeavyAttack.Builder setFinisherVariation(Supplier<? extends StandEntityHeavyAttack> finisher) {
            return this;
        }

        @Override
        protected StandEntityHeavyAttack.Builder getThis() {
            return this;
        }
    }
}
