// Stand-in for the stand mod's StandAction: a stand's action with its conditions, stamina cost, cooldown and shift variation.
package com.github.standobyte.jojo.action.stand;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.github.standobyte.jojo.action.Action;
import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.StandInstance;

import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import net.minecraftforge.registries.RegistryManager;

public abstract class StandAction extends Action<IStandPower> {
    private final float staminaCost;
    private final int cooldown;
    private final List<Supplier<? extends StandAction>> shiftVariationOf;
    private StandAction shiftVariation;

    protected StandAction(StandAction.AbstractBuilder<?> builder) {
        this.staminaCost = builder.staminaCost;
        this.cooldown = builder.cooldown;
        this.shiftVariationOf = builder.shiftVariationOf;
    }

    /** The entry point of every check: cooldown, stamina, then the action's own conditions. */
    public ActionConditionResult checkConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        if (power.getCooldown(this) > 0) {
            return conditionMessage("cooldown");
        }
        if (!staminaConsumedDifferently(power) && power.usesStamina() && power.getStamina() < getStaminaCost(power)) {
            return conditionMessage("no_stamina");
        }
        return checkSpecificConditions(user, power, target);
    }

    protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        return ActionConditionResult.POSITIVE;
    }

    /** What using the action does once its conditions passed and its cost was paid (server side). */
    public void perform(World world, LivingEntity user, IStandPower power, ActionTarget target) {
    }

    public float getStaminaCost(IStandPower power) {
        return staminaCost;
    }

    /** The cost shown for the action. */
    public float getCostToRender(IStandPower power, ActionTarget target) {
        return getStaminaCost(power);
    }

    /** True when the action charges stamina itself instead of paying getStaminaCost on use. */
    public boolean staminaConsumedDifferently(IStandPower power) {
        return false;
    }

    public int getCooldown() {
        return cooldown;
    }

    /** The registered action declared as this one's shift variation, or null. */
    public StandAction getShiftVariation() {
        if (shiftVariation == null) {
            for (Action<?> action : RegistryManager.ACTIVE.<Action<?>>getRegistry(Action.class).getValues()) {
                if (action instanceof StandAction && ((StandAction) action).shiftVariationOf.stream().anyMatch(s -> s.get() == this)) {
                    shiftVariation = (StandAction) action;
                    break;
                }
            }
        }
        return shiftVariation;
    }

    public static class Builder extends StandAction.AbstractBuilder<StandAction.Builder> {
        @Override
        protected StandAction.Builder getThis() {
            return this;
        }
    }

    public abstract static class AbstractBuilder<T extends StandAction.AbstractBuilder<T>> {
        private float staminaCost;
        private int cooldown;
        private final List<Supplier<? extends StandAction>> shiftVariationOf = new ArrayList<>();

        public T staminaCost(float staminaCost) {
            this.staminaCost = staminaCost;
            return getThis();
        }

        public T cooldown(int cooldown) {
            this.cooldown = cooldown;
            return getThis();
        }

        /** The stand-in's stands never lose a part, so no action is ever short of the parts it needs. */
        public T partsRequired(StandInstance.StandPart... parts) {
            return getThis();
        }

        /** Makes the built action the one used instead of {@code action} with shift held. */
        public T shiftVariationOf(Supplier<? extends StandAction> action) {
            shiftVariationOf.add(action);
            return getThis();
        }

        protected abstract T getThis();
    }
}
