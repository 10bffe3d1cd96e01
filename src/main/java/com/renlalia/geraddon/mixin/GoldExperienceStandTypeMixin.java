/*
 * Changes Gold Experience's stand type registration in ModStandsInit so its right-click hotbar
 * also holds the GER_EVOLUTION action from InitStands.
 */
package com.renlalia.geraddon.mixin;

import com.github.standobyte.jojo.action.stand.StandAction;
import com.github.standobyte.jojo.init.power.stand.ModStandsInit;
import com.renlalia.geraddon.init.InitStands;

import java.util.Arrays;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(ModStandsInit.class)
public class GoldExperienceStandTypeMixin {

    /**
     * Rewrites the action array passed to rightClickHotbar inside the targeted static lambda,
     * before the builder receives it.
     */
    @ModifyArg(
            method = "lambda$static$96",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/standobyte/jojo/power/impl/stand/type/EntityStandType$Builder;rightClickHotbar([Lcom/github/standobyte/jojo/action/stand/StandAction;)Lcom/github/standobyte/jojo/power/impl/stand/type/EntityStandType$AbstractBuilder;"
            ),
            index = 0,
            remap = false
    )
    private static StandAction[] geraddon$addEvolutionToGoldExperience(StandAction[] actions) {
        return geraddon$appendAction(actions, InitStands.GER_EVOLUTION.get());
    }

    @Unique
    private static StandAction[] geraddon$appendAction(StandAction[] actions, StandAction action) {
        // Actions are compared by reference; if the action is already present the same array is
        // returned, so the entry is never duplicated.
        for (StandAction existing : actions) {
            if (existing == action) return actions;
        }
        // Otherwise a copy one longer is made with the action last; three actions become four,
        // with the new one at index 3.
        StandAction[] withAction = Arrays.copyOf(actions, actions.length + 1);
        withAction[withAction.length - 1] = action;
        return withAction;
    }
}
