package com.renlalia.geraddon.action.undiepunch;

import com.github.standobyte.jojo.action.stand.StandEntityHeavyAttack;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;

import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;

/**
 * A heavy punch that also marks the entity it hits, so that entity comes back after it dies
 * (UndiePunchHandler) and its soul gives resolve to the caster alone (SoulEntityMixin).
 */
public class UndiePunch extends StandEntityHeavyAttack {

    public UndiePunch(StandEntityHeavyAttack.Builder builder) {
        super(builder);
    }

    @Override
    protected void onTargetHit(World world, StandEntity standEntity, IStandPower userPower, LivingEntity target) {
        super.onTargetHit(world, standEntity, userPower, target);
        LivingEntity caster = userPower.getUser();
        if (!world.isClientSide && caster != null) {
            UndiePunchHandler.mark(target, caster);
        }
    }
}
