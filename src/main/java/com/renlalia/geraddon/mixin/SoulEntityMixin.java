/*
 * Limits SoulEntity.giveResolve when the soul's origin entity carries the undieRestrictSoulResolve
 * flag in its persistent data: only the stand user whose UUID matches the stored undieCasterUuid
 * can receive resolve. Souls without the flag keep the original behaviour.
 */
package com.renlalia.geraddon.mixin;

import com.github.standobyte.jojo.entity.SoulEntity;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.StandUtil;

import java.util.UUID;

import net.minecraft.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SoulEntity.class)
public class SoulEntityMixin {

    @Shadow(remap = false) private LivingEntity originEntity;
    @Shadow(remap = false) private boolean resolveCanLvlUp;

    @Inject(method = "giveResolve", at = @At("HEAD"), cancellable = true, remap = false)
    private void ger$undieResolveOnlyForCaster(LivingEntity target, IStandPower targetPower, CallbackInfoReturnable<Boolean> cir) {
        if (originEntity == null || !originEntity.getPersistentData().func_74767_n("undieRestrictSoulResolve")) return;

        // A flagged origin with no stored caster UUID grants resolve to no one.
        if (!originEntity.getPersistentData().func_186855_b("undieCasterUuid")) {
            cir.setReturnValue(false);
            return;
        }

        UUID casterUuid = originEntity.getPersistentData().func_186857_a("undieCasterUuid");
        LivingEntity standUser = StandUtil.getStandUser(target);
        // The target's stand user, not the target itself, is compared with the caster; a null user
        // never matches.
        if (standUser == null || !casterUuid.equals(standUser.func_110124_au())) {
            cir.setReturnValue(false);
            return;
        }

        // For the caster this is true when resolve can level up or the resolve level is below its
        // maximum, such as level 2 of 4.
        cir.setReturnValue(resolveCanLvlUp || targetPower.getResolveLevel() < targetPower.getMaxResolveLevel());
    }
}
