/*
 * Blocks every StandAction condition check for a disabled user by returning a negative result with
 * the on_disable message before the original check runs. The disabled test matches the one used
 * for leaping: the id lookup in DisablerClientState on a client world, or the "ger_disabler" tag
 * otherwise.
 */
package com.renlalia.geraddon.mixin;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandAction;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.renlalia.geraddon.client.DisablerClientState;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(StandAction.class)
public class DisablerMixin {

    @Inject(method = "checkConditions(Lnet/minecraft/entity/LivingEntity;Lcom/github/standobyte/jojo/power/impl/stand/IStandPower;Lcom/github/standobyte/jojo/action/ActionTarget;)Lcom/github/standobyte/jojo/action/ActionConditionResult;",
            at = @At("HEAD"),
            cancellable = true,
            remap = false)
    private void ger$disableActions(LivingEntity user, IStandPower power, ActionTarget target, CallbackInfoReturnable<ActionConditionResult> cir) {
        // A null or non-disabled user falls through to the original checkConditions unchanged.
        if (!ger$isDisabled(user)) return;

        ITextComponent message = new TranslationTextComponent("jojo.message.action_condition.on_disable");
        cir.setReturnValue(ActionConditionResult.createNegative(message));
    }

    private static boolean ger$isDisabled(LivingEntity user) {
        if (user == null) return false;
        // The client branch reads DisablerClientState keyed by entity id; only the server branch
        // reads the entity's tag set.
        if (user.field_70170_p.func_201670_d()) {
            return DisablerClientState.isDisabled(user.func_145782_y());
        }
        return user.func_184216_O().contains("ger_disabler");
    }
}
