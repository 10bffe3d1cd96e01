// Stand-in for the stand mod's StandEntityLightAttack: a quick punch of the stand at the target with its attack damage.
package com.github.standobyte.jojo.action.stand;

import java.util.function.Supplier;

import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.entity.stand.StandPose;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;

import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

public class StandEntityLightAttack extends StandEntityAction {
    private final Supplier<SoundEvent> punchSound;

    public StandEntityLightAttack(StandEntityLightAttack.Builder builder) {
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
            hitTarget(world, standEntity, userPower, task, (float) standEntity.getAttackDamage(), null);
        }
    }

    public static class Builder extends StandEntityAction.AbstractBuilder<StandEntityLightAttack.Builder> {
        private Supplier<SoundEvent> punchSound;

        public Builder() {
            standPose(StandPose.LIGHT_ATTACK).standWindupDuration(2).standRecoveryTicks(5);
        }

        public StandEntityLightAttack.Builder punchSound(Supplier<SoundEvent> sound) {
            this.punchSound = sound;
            return this;
        }

        @Override
        protected StandEntityLightAttack.Builder getThis() {
            return this;
        }
    }
}
