/*
 * Makes StandPower.canLeap return false for a disabled stand user and otherwise lets the original
 * check run. On the client it asks DisablerClientState by entity id, and on the server it looks
 * for the "ger_disabler" entity tag, so each side judges from the state it holds.
 */
package com.renlalia.geraddon.mixin;

import com.github.standobyte.jojo.power.impl.stand.StandPower;
import com.renlalia.geraddon.client.DisablerClientState;

import net.minecraft.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(StandPower.class)
public abstract class DisablerLeapMixin {

    @Inject(method = "canLeap", at = @At("HEAD"), cancellable = true, remap = false)
    private void ger$canLeap(CallbackInfoReturnable<Boolean> cir) {
        LivingEntity user = ((StandPower) (Object) this).getUser();
        if (user == null) return;

        if (user.field_70170_p.func_201670_d()) {
            if (!DisablerClientState.isLeapBlocked(user.func_145782_y())) return;
            cir.setReturnValue(false);
            return;
        }

        if (!user.func_184216_O().contains("ger_disabler")) return;

        cir.setReturnValue(false);
    }
}
