// Stand-in for the stand mod's SoulEntity: the soul leaving a dead entity; it gives its killer's stand resolve, then fades.
package com.github.standobyte.jojo.entity;

import com.github.standobyte.jojo.init.ModEntityTypes;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.StandUtil;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.world.World;
import stubs.host.Log;

public class SoulEntity extends Entity {
    public static final int LIFE_TICKS = 40;
    private LivingEntity originEntity;
    /** Whether this soul may raise a resolve level: the soul of a player or of a stand user. */
    private boolean resolveCanLvlUp;
    private LivingEntity killer;

    public SoulEntity(EntityType<SoulEntity> type, World world) {
        super(type, world);
    }

    public SoulEntity(World world, LivingEntity originEntity, LivingEntity killer) {
        this(ModEntityTypes.SOUL.get(), world);
        this.originEntity = originEntity;
        this.killer = killer;
        this.resolveCanLvlUp = originEntity instanceof PlayerEntity
                || IStandPower.getStandPowerOptional(originEntity).map(IStandPower::hasPower).orElse(false);
        setPos(originEntity.getX(), originEntity.getY(), originEntity.getZ());
    }

    /** First tick: the killer's stand gets resolve if the soul gives it; the soul fades after LIFE_TICKS. */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (level.isClientSide) {
            return;
        }
        if (field_70173_aa == 1 && killer != null) {
            IStandPower power = IStandPower.getStandPowerOptional(StandUtil.getStandUser(killer)).orElse(null);
            if (power != null && power.hasPower() && giveResolve(killer, power)) {
                power.setResolveLevel(power.getResolveLevel() + 1);
                Log.line("resolve " + power.getUser().getId() + " " + power.getResolveLevel() + "/" + power.getMaxResolveLevel());
            }
        }
        if (field_70173_aa >= LIFE_TICKS) {
            remove();
        }
    }

    private boolean giveResolve(LivingEntity target, IStandPower targetPower) {
        return resolveCanLvlUp && targetPower.getResolveLevel() < targetPower.getMaxResolveLevel();
    }
}
